package com.daldaza.bean;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * The home-tab skin settings ("bxt") that come with the domain configuration; one stored row.
 */
public class HomeTabControl extends DataSupport implements Serializable {
}
