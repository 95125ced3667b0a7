/*
 * Pairs an optional contract with optional CRM settings, and either may remain null.
 */
package com.garrora.qz.curriculumlibrary.bean

class GoodsContractResponse {
    var contract: ContractBean? = null
    var crm: CrmBean? = null
}
