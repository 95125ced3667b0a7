/*
 * Mutable tenant record of logo, thumbnail, name and uuid strings, all empty by default.
 */
package com.example.qzplatformuni.bean

/**
 * @Description: 租户
 */
class TenantItem {
    var logo: String = ""
    var tenant_name: String = ""
    var logo_thumbnail: String = ""
    var uuid: String = ""
}
