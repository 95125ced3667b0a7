/*
 * Holds the init config as a JavaBean: private fields sit behind get/set pairs named after the
 * snake_case keys. A bean-based JSON mapper therefore binds pkg_md5 through setPkg_md5, and
 * renaming an accessor changes the key it binds. The two lists and the user and privacy name maps
 * start empty, so a config without those keys still gives non-null references. sim_login and
 * children_agreement_name stay null when absent. TalAccQuickLoginImp.checkAuthLoginSwitch reads
 * sim_login to decide whether one-touch login is offered.
 */
package com.garrora.user.fusion.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK configuration the account service answers at init (stored as JSON by TalAccSdk): the
 * agreement names per language, the carrier one-touch login switches, and the client and package
 * lists with the md5 that tells whether the stored lists are current.
 */
public class TalAccInitEntity {

    private String pkg_md5;
    private List<Object> clients = new ArrayList<>();
    private List<Object> packages = new ArrayList<>();
    private SimLogin sim_login;
    private Map<String, String> user_agreement_name = new HashMap<>();
    private Map<String, String> privacy_agreement_name = new HashMap<>();
    /**
     * Unlike the two maps above it has no default, so callers must expect null.
     */
    private Map<String, String> children_agreement_name;

    public String getPkg_md5() {
        return pkg_md5;
    }

    public void setPkg_md5(String pkg_md5) {
        this.pkg_md5 = pkg_md5;
    }

    public List<Object> getClients() {
        return clients;
    }

    public void setClients(List<Object> clients) {
        // Replaces the list reference itself; passing null makes getClients return null rather
        // than an empty list.
        this.clients = clients;
    }

    public List<Object> getPackages() {
        return packages;
    }

    public void setPackages(List<Object> packages) {
        this.packages = packages;
    }

    public SimLogin getSim_login() {
        return sim_login;
    }

    public void setSim_login(SimLogin sim_login) {
        this.sim_login = sim_login;
    }

    public Map<String, String> getUser_agreement_name() {
        return user_agreement_name;
    }

    public void setUser_agreement_name(Map<String, String> user_agreement_name) {
        this.user_agreement_name = user_agreement_name;
    }

    public Map<String, String> getPrivacy_agreement_name() {
        return privacy_agreement_name;
    }

    public void setPrivacy_agreement_name(Map<String, String> privacy_agreement_name) {
        this.privacy_agreement_name = privacy_agreement_name;
    }

    public Map<String, String> getChildren_agreement_name() {
        return children_agreement_name;
    }

    public void setChildren_agreement_name(Map<String, String> children_agreement_name) {
        this.children_agreement_name = children_agreement_name;
    }

    /** Carrier one-touch login: the key and, per carrier, 1 when it is offered. */
    public static class SimLogin {
        /**
         * Must be non-null and non-empty for checkAuthLoginSwitch to return true.
         */
        private String key_v2;
        /**
         * Only the value 1 counts as offered; 0 or any other number, such as 2, is read as off by
         * checkAuthLoginSwitch.
         */
        private int mobile;
        private int telecom;
        private int unicom;

        public String getKey_v2() {
            return key_v2;
        }

        public void setKey_v2(String key_v2) {
            this.key_v2 = key_v2;
        }

        public int getMobile() {
            return mobile;
        }

        public void setMobile(int mobile) {
            this.mobile = mobile;
        }

        public int getTelecom() {
            return telecom;
        }

        public void setTelecom(int telecom) {
            this.telecom = telecom;
        }

        public int getUnicom() {
            return unicom;
        }

        public void setUnicom(int unicom) {
            this.unicom = unicom;
        }
    }
}
