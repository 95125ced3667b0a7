package com.tortavex.xue.model.dataaction;

/**
 * Requests of a page with sub-questions; the data support shared by the exam screens serves them.
 */
public interface DivideExamDataAction extends BaseDataAction {
}
