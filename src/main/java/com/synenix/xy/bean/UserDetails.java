/*
 * Holds one user's profile and wanted-partner details as a mutable data object, with a plain
 * getter and setter for each field and no logic between them. Most values, numeric-looking ones
 * included, are kept as Strings, so whatever a setter receives is stored and returned unchanged.
 * No field has an initializer, so until it is set each String is null and each int is 0.
 */
package com.synenix.xy.bean;

public class UserDetails {

    /**
     * Age, birthday, height, weight and income are all Strings here, so no parsing, unit handling
     * or range check happens in this class, and text such as an empty string is stored as readily
     * as a number.
     */
    private String age;
    private String birthday;
    private String constellation;
    private String education;
    /**
     * Fans and photo_num are ints with no lower bound, so a negative value passed to a setter is
     * kept as is.
     */
    private int fans;
    private String head_image;
    private String height;
    private String hope;
    private String hope_place;
    /**
     * An int here, whereas Topic keeps its id as a String, so a caller moving ids between the two
     * types must convert explicitly.
     */
    private int id;
    private String idea;
    private String income;
    /**
     * An int flag with no range enforced; unlike UserDetailsInfo, this class is not read by
     * UserCallBean.getFollow.
     */
    private int is_concern;
    private String job;
    /**
     * Stored as raw text; nothing here parses it into a time value, so its format is whatever the
     * setter was given.
     */
    private String login_time;
    private String marry;
    private String nickname;
    private int photo_num;
    private String place;
    private String purpose;
    /**
     * A String in this class, while Topic and UserDetailsInfo keep sex as an int, so comparing
     * across these types needs a conversion such as String.valueOf.
     */
    private String sex;
    /**
     * The want_age, want_education, want_height, want_income and want_place fields mirror the
     * profile's own age, education, height, income and place fields. Each is a free String with no
     * check that it fits the matching profile value.
     */
    private String want_age;
    private String want_education;
    private String want_height;
    private String want_income;
    private String want_place;
    private String weight;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHope() {
        return hope;
    }

    public void setHope(String hope) {
        this.hope = hope;
    }

    public String getHope_place() {
        return hope_place;
    }

    public void setHope_place(String hope_place) {
        this.hope_place = hope_place;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdea() {
        return idea;
    }

    public void setIdea(String idea) {
        this.idea = idea;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public int getIs_concern() {
        return is_concern;
    }

    public void setIs_concern(int is_concern) {
        this.is_concern = is_concern;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getLogin_time() {
        return login_time;
    }

    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }

    public String getMarry() {
        return marry;
    }

    public void setMarry(String marry) {
        this.marry = marry;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getPhoto_num() {
        return photo_num;
    }

    public void setPhoto_num(int photo_num) {
        this.photo_num = photo_num;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getWant_age() {
        return want_age;
    }

    public void setWant_age(String want_age) {
        this.want_age = want_age;
    }

    public String getWant_education() {
        return want_education;
    }

    public void setWant_education(String want_education) {
        this.want_education = want_education;
    }

    public String getWant_height() {
        return want_height;
    }

    public void setWant_height(String want_height) {
        this.want_height = want_height;
    }

    public String getWant_income() {
        return want_income;
    }

    public void setWant_income(String want_income) {
        this.want_income = want_income;
    }

    public String getWant_place() {
        return want_place;
    }

    public void setWant_place(String want_place) {
        this.want_place = want_place;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
