/*
 * Holds one student's profile record as plain data. The outer class carries a single nested
 * DataEntity, and DataEntity keeps every value behind a plain getter and setter with no checks,
 * conversion or derived values. Values go in through setters and come out unchanged through
 * getters. Both classes override toString, and the outer one delegates to DataEntity's, so
 * printing the outer object prints the nested record. No call order is required; fields read
 * before being set return Java defaults, except gradeId, which starts at -1.
 */
package com.mitenor.employee.bean;

/**
 * 主页面个人信息
 */
public class StudentInfo extends BaseJson {

    /**
     * Only state of the outer object; it stays null until setData is called, and getData returns
     * null until then.
     */
    private DataEntity data;


    /**
     * Stores the reference as given, so later changes made through that DataEntity show up here
     * too.
     */
    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    @Override
    public String toString() {
        // The label printed is MeInfoJson rather than the class name, so search logs for that
        // text. A null data renders as data=null, because string concatenation turns a null
        // reference into the text null; otherwise DataEntity.toString supplies the body.
        return "MeInfoJson{" +
                "data=" + data +
                '}';
    }

    /**
     * Static nested class, so it can be created with new StudentInfo.DataEntity() without any
     * StudentInfo instance. Its fields hold raw values exactly as set; nothing here trims,
     * validates or converts them.
     */
    public static class DataEntity {
        /**
         * 兴趣等级
         */
        private String purposeLevel;
        /**
         * 是否是新学员
         */
        private int isNew;
        /**
         * 年级id
         */
        private int gradeId = -1;
        /**
         * 科目名字
         */
        private String subjectName;
        /**
         * Plain counter with no logic behind it; nothing in this class increments it, so it holds
         * only what was last passed to setChangeNameNum, or 0. changeGradeNum below works the same
         * way.
         */
        private int changeNameNum;
        private int changeGradeNum;
        /**
         * status (String), state (int), stateId1 (int) and stateId2 (String) are separate fields;
         * none is derived from another, so each must be set on its own.
         */
        private String status;
        /**
         * id
         */
        private int id;
        /**
         * organizationsId and schoolId are ints and read 0 when never set; schoolName is a
         * separate String that is not looked up from schoolId.
         */
        private int organizationsId;
        private int schoolId;
        /**
         * A String among int ids, and separate from the uId field further down; neither is copied
         * into the other. toString prints it without surrounding quotes, unlike the other String
         * fields.
         */
        private String userId;
        private int state;
        /**
         * 科目id
         */
        private String subjectId;
        /**
         * 编号
         */
        private String number;
        /**
         * 姓名
         */
        private String name;
        /**
         * 电话
         */
        private String phone;
        /**
         * 母亲名字
         */
        private String motherName;
        /**
         * 母亲电话
         */
        private String motherPhone;
        /**
         * 父亲名字
         */
        private String fatherName;
        private String fatherPhone;
        /**
         * 学校名字
         */
        private String schoolName;
        /**
         * 渠道id
         */
        private int mediaChannelId1;
        /**
         * A String, while mediaChannelId1 is an int, so the pair can't be compared or assigned to
         * each other without parsing; stateId1 and stateId2 have the same int and String split.
         */
        private String mediaChannelId2;
        /**
         * areaCode, provinceCode and cityCode are independent Strings; setting one does not fill
         * or check the others.
         */
        private String areaCode;
        /**
         * 状态id
         */
        private int stateId1;
        private String stateId2;
        /**
         * 性别
         */
        private String gender;
        /**
         * 年龄
         */
        private String age;
        private String customerRequirement;
        /**
         * createAt and updateAt are long, while createBy and updateBy are int; this class never
         * fills them itself, so they stay 0 unless a setter is called.
         */
        private long createAt;
        private int createBy;
        private long updateAt;
        private int updateBy;
        /**
         * Because the boolean field is named isDeleted, its accessors are setIsDeleted and
         * isIsDeleted rather than setDeleted and isDeleted, and JavaBeans-style introspection
         * reports the property as isDeleted.
         */
        private boolean isDeleted;
        private String ext;
        private String studentType;
        /**
         * 住址
         */
        private String address;
        /**
         * uid
         */
        private String uId;
        private String numberKey;
        private String headIconPath;
        /**
         * birthDate and age are both Strings and unrelated in code; age is not computed from
         * birthDate.
         */
        private String birthDate;
        private String provinceCode;
        private String cityCode;
        private String channel;
        private String membershipCardId;
        /**
         * udid, device, os and ver are free-form Strings, stored and returned unchanged.
         */
        private String udid;
        private String device;
        private String os;
        private String ver;

        public String getPurposeLevel() {
            return purposeLevel;
        }

        public void setPurposeLevel(String purposeLevel) {
            this.purposeLevel = purposeLevel;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public int getChangeNameNum() {
            return changeNameNum;
        }

        public void setChangeNameNum(int changeNameNum) {
            this.changeNameNum = changeNameNum;
        }

        public int getChangeGradeNum() {
            return changeGradeNum;
        }

        public void setChangeGradeNum(int changeGradeNum) {
            this.changeGradeNum = changeGradeNum;
        }

        /**
         * Despite the is prefix, this returns an int, not a boolean. JavaBeans naming treats an
         * is-getter only for boolean properties, so introspection-based tools see setNew as a
         * write-only property named new.
         */
        public int isNew() {
            return isNew;
        }

        public void setNew(int aNew) {
            isNew = aNew;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * From here on, the setters assign straight to the field; null Strings are stored as given
         * and later print as null in toString.
         */
        public void setId(int id) {
            this.id = id;
        }

        public void setOrganizationsId(int organizationsId) {
            this.organizationsId = organizationsId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        /**
         * Overwrites the -1 initial value; passing -1 back makes the record indistinguishable from
         * one whose grade was never set.
         */
        public void setGradeId(int gradeId) {
            this.gradeId = gradeId;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setMotherName(String motherName) {
            this.motherName = motherName;
        }

        public void setMotherPhone(String motherPhone) {
            this.motherPhone = motherPhone;
        }

        public void setFatherName(String fatherName) {
            this.fatherName = fatherName;
        }

        public void setFatherPhone(String fatherPhone) {
            this.fatherPhone = fatherPhone;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public void setMediaChannelId1(int mediaChannelId1) {
            this.mediaChannelId1 = mediaChannelId1;
        }

        public void setMediaChannelId2(String mediaChannelId2) {
            this.mediaChannelId2 = mediaChannelId2;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public void setStateId1(int stateId1) {
            this.stateId1 = stateId1;
        }

        public void setStateId2(String stateId2) {
            this.stateId2 = stateId2;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setCustomerRequirement(String customerRequirement) {
            this.customerRequirement = customerRequirement;
        }

        public void setCreateAt(long createAt) {
            this.createAt = createAt;
        }

        public void setCreateBy(int createBy) {
            this.createBy = createBy;
        }

        public void setUpdateAt(long updateAt) {
            this.updateAt = updateAt;
        }

        public void setUpdateBy(int updateBy) {
            this.updateBy = updateBy;
        }

        public void setIsDeleted(boolean isDeleted) {
            this.isDeleted = isDeleted;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public void setStudentType(String studentType) {
            this.studentType = studentType;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * The accessor name UId keeps the field's capital I; this value and userId are stored
         * separately.
         */
        public void setUId(String uId) {
            this.uId = uId;
        }

        public void setNumberKey(String numberKey) {
            this.numberKey = numberKey;
        }

        public void setHeadIconPath(String headIconPath) {
            this.headIconPath = headIconPath;
        }

        public void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setMembershipCardId(String membershipCardId) {
            this.membershipCardId = membershipCardId;
        }

        public void setUdid(String udid) {
            this.udid = udid;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        /**
         * Getters return the stored value directly. Primitive fields never return null, so an
         * unset int reads as 0 (gradeId as -1) and an unset long as 0.
         */
        public int getId() {
            return id;
        }

        public int getOrganizationsId() {
            return organizationsId;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public String getUserId() {
            return userId;
        }

        public int getState() {
            return state;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public int getGradeId() {
            return gradeId;
        }

        public String getNumber() {
            return number;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getMotherName() {
            return motherName;
        }

        public String getMotherPhone() {
            return motherPhone;
        }

        public String getFatherName() {
            return fatherName;
        }

        public String getFatherPhone() {
            return fatherPhone;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public int getMediaChannelId1() {
            return mediaChannelId1;
        }

        public String getMediaChannelId2() {
            return mediaChannelId2;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public int getStateId1() {
            return stateId1;
        }

        public String getStateId2() {
            return stateId2;
        }

        public String getGender() {
            return gender;
        }

        public String getAge() {
            return age;
        }

        public String getCustomerRequirement() {
            return customerRequirement;
        }

        public long getCreateAt() {
            return createAt;
        }

        public int getCreateBy() {
            return createBy;
        }

        public long getUpdateAt() {
            return updateAt;
        }

        public int getUpdateBy() {
            return updateBy;
        }

        /**
         * Paired with setIsDeleted; an unset record reads false.
         */
        public boolean isIsDeleted() {
            return isDeleted;
        }

        public String getExt() {
            return ext;
        }

        public String getStudentType() {
            return studentType;
        }

        public String getAddress() {
            return address;
        }

        public String getUId() {
            return uId;
        }

        public String getNumberKey() {
            return numberKey;
        }

        public String getHeadIconPath() {
            return headIconPath;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getChannel() {
            return channel;
        }

        public String getMembershipCardId() {
            return membershipCardId;
        }

        public String getUdid() {
            return udid;
        }

        public String getDevice() {
            return device;
        }

        public String getOs() {
            return os;
        }

        public String getVer() {
            return ver;
        }

        @Override
        public String toString() {
            // Prints the other fields but leaves out purposeLevel, isNew, subjectName,
            // changeNameNum, changeGradeNum and status, so those six never appear in printed
            // output. The output includes names, phone numbers and the address as stored.
            return "DataEntity{" +
                    "id=" + id +
                    ", organizationsId=" + organizationsId +
                    ", schoolId=" + schoolId +
                    ", userId=" + userId +
                    ", state=" + state +
                    ", subjectId='" + subjectId + '\'' +
                    ", gradeId=" + gradeId +
                    ", number='" + number + '\'' +
                    ", name='" + name + '\'' +
                    ", phone='" + phone + '\'' +
                    ", motherName='" + motherName + '\'' +
                    ", motherPhone='" + motherPhone + '\'' +
                    ", fatherName='" + fatherName + '\'' +
                    ", fatherPhone='" + fatherPhone + '\'' +
                    ", schoolName='" + schoolName + '\'' +
                    ", mediaChannelId1=" + mediaChannelId1 +
                    ", mediaChannelId2='" + mediaChannelId2 + '\'' +
                    ", areaCode='" + areaCode + '\'' +
                    ", stateId1=" + stateId1 +
                    ", stateId2='" + stateId2 + '\'' +
                    ", gender='" + gender + '\'' +
                    ", age='" + age + '\'' +
                    ", customerRequirement='" + customerRequirement + '\'' +
                    ", createAt=" + createAt +
                    ", createBy=" + createBy +
                    ", updateAt=" + updateAt +
                    ", updateBy=" + updateBy +
                    ", isDeleted=" + isDeleted +
                    ", ext='" + ext + '\'' +
                    ", studentType='" + studentType + '\'' +
                    ", address='" + address + '\'' +
                    ", uId='" + uId + '\'' +
                    ", numberKey='" + numberKey + '\'' +
                    ", headIconPath='" + headIconPath + '\'' +
                    ", birthDate='" + birthDate + '\'' +
                    ", provinceCode='" + provinceCode + '\'' +
                    ", cityCode='" + cityCode + '\'' +
                    ", channel='" + channel + '\'' +
                    ", membershipCardId='" + membershipCardId + '\'' +
                    ", udid='" + udid + '\'' +
                    ", device='" + device + '\'' +
                    ", os='" + os + '\'' +
                    ", ver='" + ver + '\'' +
                    '}';
        }

    }
}
