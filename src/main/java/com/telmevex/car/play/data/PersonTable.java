/*
 * Wraps an NpcCarData array stored by reference and looks up entries by position.
 */
package com.telmevex.car.play.data;

public class PersonTable {
    private NpcCarData[] persons;

    public PersonTable(NpcCarData[] persons) {
        this.persons = persons;
    }

    /**
     * 读取角色
     *
     * @param index 人物索引
     * @return 人物数据
     */
    public NpcCarData getPerson(int index) {
        // An index outside 0 to length-1 throws ArrayIndexOutOfBoundsException.
        return persons[index];
    }

    public NpcCarData[] getPersons() {
        return persons;
    }

}
