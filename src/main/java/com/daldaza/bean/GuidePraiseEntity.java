/*
 * Serializable holder for one public popup flag, false unless set.
 */
package com.daldaza.bean;

import java.io.Serializable;

public class GuidePraiseEntity implements Serializable {

    public boolean popup;
}
