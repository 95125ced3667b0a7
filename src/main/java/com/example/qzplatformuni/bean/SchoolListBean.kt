/*
 * Empty class: it declares no properties, constructor parameters or methods.
 */
package com.example.qzplatformuni.bean

class SchoolListBean {
}
