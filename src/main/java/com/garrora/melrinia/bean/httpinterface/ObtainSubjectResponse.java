/*
 * Response whose res field holds the subject list, covering both elective and unified exam
 * subjects.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.PublicOrEntranceSubjectBean;

import java.util.List;

/**
 * 获取选考和统考科目列表
 *
 */
public class ObtainSubjectResponse extends InterfaceResponseBase {

        public List<PublicOrEntranceSubjectBean> res;
}
