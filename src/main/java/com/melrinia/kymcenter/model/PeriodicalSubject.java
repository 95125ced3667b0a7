/*
 * Subject holding a string id and a name; it extends no base class, so unlike BaseDataProvider
 * subclasses it is not Serializable.
 */
package com.melrinia.kymcenter.model;

public class PeriodicalSubject {
    public String id;//": "1",
    public String name;//": "时事政治"

    @Override
    public String toString() {
        return "PeriodicalSubject{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
