package com.example.paidkyb.bean;

/**
 * Data of Loan.getNoApplyProd: a product the member has not applied for yet.
 */
public class NoApplyProdBean {

    private String prod_logo_url;
    private String prod_name;
    private String prod_id;

    public String getProd_logo_url() {
        return prod_logo_url;
    }

    public String getProd_name() {
        return prod_name;
    }

    public String getProd_id() {
        return prod_id;
    }
}
