package com.tortavex.xue.model.dataaction;

/**
 * Requests of a question page; the data support shared by the exam screens serves them.
 */
public interface NormalExamDataAction extends BaseDataAction {
}
