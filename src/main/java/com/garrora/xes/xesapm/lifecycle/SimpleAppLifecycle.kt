/*
 * Gives every AppLifecycle callback an empty body, so a subclass overrides only the events it
 * needs before registering.
 */
package com.garrora.xes.xesapm.lifecycle

abstract class SimpleAppLifecycle : AppLifecycle {

    override fun onAppStart() {

    }

    override fun onAppExit() {

    }

    override fun onForeground(pageName: String) {

    }

    override fun onBackground(pageName: String) {

    }

    override fun onPageStart(pageName: String) {

    }

    override fun onPageExit(pageName: String) {

    }
}
