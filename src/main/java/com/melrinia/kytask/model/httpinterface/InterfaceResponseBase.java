package com.melrinia.kytask.model.httpinterface;

import com.melrinia.kytask.model.BaseDataProvider;

/**
 * Common envelope of every response. Codes arrive as strings, so compare errcode with "0", not as
 * an int.
 */
public class InterfaceResponseBase extends BaseDataProvider {
    public String errcode; //错误编号(int):0 正常; 1 调试中; 100 系统错误; 200 未登陆; 102 没有数据; 103 修改异常; 104 添加异常; 105 删除异常; 106 查询异常; 107 处理异常; 121 无权限;
    public String errmsg; // 错误说明
    public String version; // 接口版本:
    public String state; //状态(int):1可用, 2禁用
    public String ip; //请求IP(string):

    @Override
    public String toString() {
        return "InterfaceResponseBase{" +
                "errcode='" + errcode + '\'' +
                ", errmsg='" + errmsg + '\'' +
                ", version='" + version + '\'' +
                ", state='" + state + '\'' +
                ", ip='" + ip + '\'' +
                '}';
    }
}
