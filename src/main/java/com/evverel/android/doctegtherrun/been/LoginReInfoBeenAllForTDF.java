/*
 * Serializable account profile record holding identity, location, hospital and department,
 * certification images, banking, login data and several switch settings, with a getter and setter
 * for each field. Every accessor reads or writes one field directly with no checks, so int fields
 * read 0 and String fields read null until set. Two accessor pairs share the single diseaseId
 * field.
 */
package com.evverel.android.doctegtherrun.been;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and data serialized before such a change then fails to read back
 * with InvalidClassException.
 */
public class LoginReInfoBeenAllForTDF implements Serializable {

    /**
     * id is a primitive int, so a record whose id was never set reads 0, which looks the same as a
     * real id of 0.
     */
    private int id;
    private String diseasename;//疾病名称
    private int moneys;//铜板收入
    private String city;//市级
    private int status;
    private String remark;
    private String county;//县级
    /**
     * addtime and logintime are ints while regtime and passtime are Strings, so times in this
     * class come in two forms and each needs its own handling.
     */
    private int addtime;//添加时间
    /**
     * Like every field here, handpassword is not transient, so serializing the object includes it.
     */
    private String handpassword;//登陆密码
    private String passtime;//密码修改时间
    private String header;//原始头像
    private int logintime;//登陆时间
    private String province;//省级
    private int life;
    private String devicetoken;
    private String departmentid;//科室
    private String regtime;//注册时间
    private int hospitalid;//医院编号
    private String hospitalname;
    /**
     * istrue and qiandao are int switches whose setters accept any int, and this class fixes no
     * allowed values.
     */
    private int istrue;//是否通过审核
    private int qiandao;//是否签到
    private String phone;//手机号
    private String name;//名字
    private String localtion;//详细地址
    /**
     * The three enable settings are ints, whereas isOpenPhoneTime, isOpenVisitTime and auditing
     * are Strings, so each must be checked in its own type.
     */
    private int enableopentime;//是否开启休息时间
    private int enableautosynctime;//是否开启自动调理时间模板
    private int enableautosubscribemodel;//是否开启自动分配预约模板
    /**
     * moneys and yusheprice are ints, so they cannot hold fractions and arithmetic on them is
     * integer arithmetic: for example, 7 / 2 gives 3.
     */
    private int yusheprice;//预设单价
    private String renzhengimg;//认证图片
    private String shanchang;//擅长领域
    /**
     * phone, idcard and bankid are Strings, which keeps leading zeros and any letters that a
     * numeric type would drop.
     */
    private String bankid;//银行卡号
    private String idcard;//身份证号
    private String photo;//头像
    private String department;

    private String fourcard;
    private int workingTimeOfYear;
    private String jobTime;
    private String jobCard;
    private String titleimg;
    private String doctorlicensedimg;
    private String certimg;
    private String certreverseimg;

    /**
     * diseaseId is reached through two accessor pairs below. diseasename is a separate field and
     * does not change when the id changes.
     */
    private String diseaseId;
    private String departmentFatherId;
    private String employeeRealName;
    private String certId;


    /**
     * Both switches are Strings, so checks compare text, and an unset switch reads null rather
     * than any false-like default.
     */
    private String isOpenPhoneTime;
    private String isOpenVisitTime;


    /**
     * 是否开启问诊
     *
     * @return
     */
    public String getIsOpenVisitTime() {
        return isOpenVisitTime;
    }

    /**
     * 是否开启问诊
     *
     * @param isOpenVisitTime
     */
    public void setIsOpenVisitTime(String isOpenVisitTime) {
        this.isOpenVisitTime = isOpenVisitTime;

    }

    /**
     * 是否开启电话问诊
     *
     * @return
     */
    public String getIsOpenPhoneTime() {
        return isOpenPhoneTime;
    }

    /**
     * 是否开启电话门诊
     *
     * @param isOpenPhoneTime
     */
    public void setIsOpenPhoneTime(String isOpenPhoneTime) {
        this.isOpenPhoneTime = isOpenPhoneTime;
    }

    /**
     * 审核状态
     *
     * @return
     */
    public String getAuditing() {
        return auditing;
    }

    /**
     * 审核状态
     *
     * @param auditing
     */
    public void setAuditing(String auditing) {
        this.auditing = auditing;
    }

    /**
     * Although declared after its accessors, auditing still starts as null like the other String
     * fields, because where a field sits in the source does not change its default.
     */
    private String auditing;

    public int getEnableopentime() {
        return enableopentime;
    }

    public void setEnableopentime(int enableopentime) {
        this.enableopentime = enableopentime;
    }

    public int getEnableautosynctime() {
        return enableautosynctime;
    }

    public void setEnableautosynctime(int enableautosynctime) {
        this.enableautosynctime = enableautosynctime;
    }

    public int getEnableautosubscribemodel() {
        return enableautosubscribemodel;
    }

    /**
     * 能否自动分配预约模板
     *
     * @param enableautosubscribemodel
     */
    public void setEnableautosubscribemodel(int enableautosubscribemodel) {
        this.enableautosubscribemodel = enableautosubscribemodel;
    }

    public String getFourcard() {
        return fourcard;
    }

    public void setFourcard(String fourcard) {
        this.fourcard = fourcard;
    }

    public String getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getDepartmentFatherId() {
        return departmentFatherId;
    }

    public void setDepartmentFatherId(String departmentFatherId) {
        this.departmentFatherId = departmentFatherId;
    }

    public String getEmployeeRealName() {
        return employeeRealName;
    }

    public void setEmployeeRealName(String employeeRealName) {
        this.employeeRealName = employeeRealName;
    }

    public String getCertimg() {
        return certimg;
    }

    public void setCertimg(String certimg) {
        this.certimg = certimg;
    }

    public String getCertreverseimg() {
        return certreverseimg;
    }

    public void setCertreverseimg(String certreverseimg) {
        this.certreverseimg = certreverseimg;
    }

    public String getTitleimg() {
        return titleimg;
    }

    public void setTitleimg(String titleimg) {
        this.titleimg = titleimg;
    }

    public String getDoctorlicensedimg() {
        return doctorlicensedimg;
    }

    public void setDoctorlicensedimg(String doctorlicensedimg) {
        this.doctorlicensedimg = doctorlicensedimg;
    }

    public String getJobTime() {
        return jobTime;
    }

    public void setJobTime(String jobTime) {
        this.jobTime = jobTime;
    }

    public String getJobCard() {
        return jobCard;
    }

    public void setJobCard(String jobCard) {
        this.jobCard = jobCard;
    }

    public int getWorkingTimeOfYear() {
        return workingTimeOfYear;
    }

    public void setWorkingTimeOfYear(int workingTimeOfYear) {
        this.workingTimeOfYear = workingTimeOfYear;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIstrue() {
        return istrue;
    }

    public void setIstrue(int istrue) {
        this.istrue = istrue;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getHandpassword() {
        return handpassword;
    }

    public void setHandpassword(String handpassword) {
        this.handpassword = handpassword;
    }

    public String getDevicetoken() {
        return devicetoken;
    }

    public void setDevicetoken(String devicetoken) {
        this.devicetoken = devicetoken;
    }

    public String getDepartmentid() {
        return departmentid;
    }

    public void setDepartmentid(String departmentid) {
        this.departmentid = departmentid;
    }

    public String getRegtime() {
        return regtime;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public int getHospitalid() {
        return hospitalid;
    }

    public void setHospitalid(int hospitalid) {
        this.hospitalid = hospitalid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPasstime() {
        return passtime;
    }

    public void setPasstime(String passtime) {
        this.passtime = passtime;
    }

    public int getLogintime() {
        return logintime;
    }

    public void setLogintime(int logintime) {
        this.logintime = logintime;
    }

    public int getAddtime() {
        return addtime;
    }

    public void setAddtime(int addtime) {
        this.addtime = addtime;
    }

    public String getShanchang() {
        return shanchang;
    }

    public void setShanchang(String shanchang) {
        this.shanchang = shanchang;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getMoneys() {
        return moneys;
    }

    /**
     * Replaces the stored amount rather than adding to it, so adding 20 to a stored 50 means
     * calling setMoneys(getMoneys() + 20) to get 70.
     */
    public void setMoneys(int moneys) {
        this.moneys = moneys;
    }

    public int getYusheprice() {
        return yusheprice;
    }

    public void setYusheprice(int yusheprice) {
        this.yusheprice = yusheprice;
    }

    // Alias of getDiseaseId / setDiseaseId
    public String getDiseaseid() {
        return diseaseId;
    }

    /**
     * Writes the same field as setDiseaseId, so whichever of the two setters runs last decides
     * what both getters return.
     */
    public void setDiseaseid(String diseaseid) {
        diseaseId = diseaseid;
    }

    public String getRenzhengimg() {
        return renzhengimg;
    }

    public void setRenzhengimg(String renzhengimg) {
        this.renzhengimg = renzhengimg;
    }

    public int getQiandao() {
        return qiandao;
    }

    public void setQiandao(int qiandao) {
        this.qiandao = qiandao;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public String getDiseasename() {
        return diseasename;
    }

    public void setDiseasename(String diseasename) {
        this.diseasename = diseasename;
    }

    public String getLocaltion() {
        return localtion;
    }

    public void setLocaltion(String localtion) {
        this.localtion = localtion;
    }

    public int getLife() {
        return life;
    }

    public void setLife(int life) {
        this.life = life;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getBankid() {
        return bankid;
    }

    public void setBankid(String bankid) {
        this.bankid = bankid;
    }


    /**
     * 获取 医生科室
     * @return
     */
    public String getDepartment() {
        return department;
    }

    /**
     * 设置医生科室
     * @param department
     */
    public void setDepartment(String department) {
        this.department = department;
    }

}
