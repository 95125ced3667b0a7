/*
 * One demand type as an id and name pair. Both fields start as empty strings.
 */
package com.melrinia.kycoach.model;

public class RemandTypeModel extends BaseDataProvider {

    public String id;
    public String name;
    public RemandTypeModel() {
        id = "";
        name = "";
    }
}
