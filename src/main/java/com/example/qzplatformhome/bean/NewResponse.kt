/*
 * Wraps a list of NewBean items. The list is null until it is assigned, so callers must handle
 * null.
 */
package com.example.qzplatformhome.bean

import java.util.ArrayList

class NewResponse {
    var list: ArrayList<NewBean>? = null
}
