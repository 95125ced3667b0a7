package com.garrora.melrinia.bean;

/**
 * @function 从新版磨题中获取的做题记录分类
 *
 */
public class ExamRecordsBean {

    public String bid;
    /**刷题记录的名称*/
    public String name;//name	string	刷题记录名称
    /**刷题记录的数量*/
    public String nums;//nums	int	刷题记录中的题数量
    /**刷题记录的状态*/
    public String state;

    @Override
    public String toString() {
        return "ExamRecordsBean{" +
                "bid='" + bid + '\'' +
                ", name='" + name + '\'' +
                ", nums='" + nums + '\'' +
                ", url='" + state + '\'' +
                '}';
    }
}
