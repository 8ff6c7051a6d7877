/*
 * Describes one KVM device: its address, HTTP port, display details, two contacts with phone
 * fields, two notes, login credentials and an auto-login flag, all serializable. Equality and
 * hashing rest on kvmIp alone, while kvmId is a separate generated key that updateTo never
 * touches. copy builds a new instance through updateTo and then puts back the source's id, so the
 * copy equals its source and shares its id.
 */
package com.wx.desk.kvm;

import com.wx.util.CUtil;

import java.io.Serializable;

public class Kvm implements Serializable {

    /**
     * Filled by CUtil.getID() whenever an instance is created, by either constructor and also
     * inside copy before the source id is restored; setKvmId replaces it.
     */
    private String kvmId = CUtil.getID();

    private String kvmIp;
    private String kvmHttpPort;
    private String kvmName;
    private String kvmSubType;
    private String kvmLocation;
    private String firstContactor;
    private String firstTell;
    private String secondContactor;
    private String secondTell;
    private String note1;
    private String note2;
    /**
     * Login defaults every new instance starts with until a setter or updateTo replaces them.
     */
    private String kvmUsername = "admin";
    private String kvmPwd = "12345";
    /**
     * True for new instances; updateTo overwrites it with the source's value.
     */
    private boolean autoLoginKvm = true;

    public Kvm() {

    }

    /**
     * The port stays a string with no parsing or range check; the id is still generated and the
     * login defaults still apply.
     */
    public Kvm(String kvmIp, String kvmHttpPort) {
        this.kvmIp = kvmIp;
        this.kvmHttpPort = kvmHttpPort;
    }

    /**
     * Copies every field except kvmId from the argument into this instance, so data flows from kvm
     * to this object, not the reverse. Leaving kvmId alone lets an existing record take new values
     * while keeping its key. A null argument throws NullPointerException at the first read.
     */
    public void updateTo(Kvm kvm) {
        kvmHttpPort = kvm.kvmHttpPort;
        kvmIp = kvm.kvmIp;

        kvmName = kvm.kvmName;
        kvmSubType = kvm.kvmSubType;
        kvmLocation = kvm.kvmLocation;

        firstContactor = kvm.firstContactor;
        firstTell = kvm.firstTell;
        secondContactor = kvm.secondContactor;
        secondTell = kvm.secondTell;
        note1 = kvm.note1;
        note2 = kvm.note2;

        kvmUsername = kvm.kvmUsername;
        kvmPwd = kvm.kvmPwd;
        autoLoginKvm = kvm.autoLoginKvm;
    }

    public String getKvmId() {
        return kvmId;
    }

    public void setKvmId(String kvmId) {
        this.kvmId = kvmId;
    }

    public String getKvmIp() {
        return kvmIp;
    }

    public void setKvmIp(String kvmIp) {
        this.kvmIp = kvmIp;
    }

    public String getKvmHttpPort() {
        return kvmHttpPort;
    }

    public void setKvmHttpPort(String kvmHttpPort) {
        this.kvmHttpPort = kvmHttpPort;
    }

    public String getKvmName() {
        return kvmName;
    }

    public void setKvmName(String kvmName) {
        this.kvmName = kvmName;
    }

    public String getKvmSubType() {
        return kvmSubType;
    }

    public void setKvmSubType(String kvmSubType) {
        this.kvmSubType = kvmSubType;
    }

    public String getKvmLocation() {
        return kvmLocation;
    }

    public void setKvmLocation(String kvmLocation) {
        this.kvmLocation = kvmLocation;
    }

    public String getFirstContactor() {
        return firstContactor;
    }

    public void setFirstContactor(String firstContactor) {
        this.firstContactor = firstContactor;
    }

    public String getFirstTell() {
        return firstTell;
    }

    public void setFirstTell(String firstTell) {
        this.firstTell = firstTell;
    }

    public String getSecondContactor() {
        return secondContactor;
    }

    public void setSecondContactor(String secondContactor) {
        this.secondContactor = secondContactor;
    }

    public String getSecondTell() {
        return secondTell;
    }

    public void setSecondTell(String secondTell) {
        this.secondTell = secondTell;
    }

    public String getNote1() {
        return note1;
    }

    public void setNote1(String note1) {
        this.note1 = note1;
    }

    public String getNote2() {
        return note2;
    }

    public void setNote2(String note2) {
        this.note2 = note2;
    }

    public String getKvmUsername() {
        return kvmUsername;
    }

    public void setKvmUsername(String kvmUsername) {
        this.kvmUsername = kvmUsername;
    }

    public String getKvmPwd() {
        return kvmPwd;
    }

    public void setKvmPwd(String kvmPwd) {
        this.kvmPwd = kvmPwd;
    }

    public boolean isAutoLoginKvm() {
        return autoLoginKvm;
    }

    public void setAutoLoginKvm(boolean autoLoginKvm) {
        this.autoLoginKvm = autoLoginKvm;
    }

    @Override
    public int hashCode() {
        // Only kvmIp feeds the hash, matching equals; with a null IP the result is 79 * 3 + 0 =
        // 237.
        int hash = 3;
        hash = 79 * hash + (this.kvmIp != null ? this.kvmIp.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Needs an exact class match, so an instance of a subclass never equals a plain Kvm.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Kvm other = (Kvm) obj;
        // Equal when both IPs are null or both are equal strings; id, port and name are ignored,
        // so two records with different ids but one IP count as the same device.
        if ((this.kvmIp == null) ? (other.kvmIp != null) : !this.kvmIp.equals(other.kvmIp)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Lists every field except kvmId.
        return "Kvm{" + "kvmIp=" + kvmIp + ", kvmHttpPort=" + kvmHttpPort + ", kvmName=" + kvmName + ", kvmSubType=" + kvmSubType + ", kvmLocation=" + kvmLocation + ", firstContactor=" + firstContactor + ", firstTell=" + firstTell + ", secondContactor=" + secondContactor + ", secondTell=" + secondTell + ", note1=" + note1 + ", note2=" + note2 + ", kvmUsername=" + kvmUsername + ", kvmPwd=" + kvmPwd + ", autoLoginKvm=" + autoLoginKvm + '}';
    }

    public Kvm copy() {
        // The new instance gets its own generated id here; updateTo copies everything else, and
        // setKvmId then overwrites that id with this one's, because updateTo skips it.
        Kvm kvm = new Kvm();
        kvm.updateTo(this);
        kvm.setKvmId(getKvmId());
        return kvm;
    }
}
