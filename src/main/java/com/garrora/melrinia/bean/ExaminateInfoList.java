package com.garrora.melrinia.bean;

import java.util.List;

/**
 * @function 模糊填分展示返回参数
 *
 */
public class ExaminateInfoList extends BaseDataProvider {

    /**成绩列表*/
    public List<ExaminateScore> score;
    /**
     * 订阅列表，第一层为学校或专业，如果只对专业订阅，则只有一个学校团队对象
	 *第二层中每个对象的subscribe,可用来判断是否订阅完整考研。
     */
    public List<List<ExaminateSubscribeSchOrSubject>> dingyue;
    /**调剂信息*/
    public ExaminateUserInfo tiaoji;
}
