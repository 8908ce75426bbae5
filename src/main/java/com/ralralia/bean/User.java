/*
 * Holds a user's account and profile data as a mutable, serializable bean: contact and login
 * details, location codes, balance and income figures, rankings and push preferences. Accessors
 * read or overwrite single fields with no validation. Most strings start as "" and id starts at
 * -1, so a freshly built User has a few non-null, non-zero defaults.
 */
package com.ralralia.bean;

import java.io.Serializable;

public class User implements Serializable {
  private static final long serialVersionUID = 1L;
  
  int login_times; //   登陆次数
  String tel ="";
  /**
   * id starts at -1 rather than Java's default 0, so getId() returns -1 until setId is called.
   */
  int id = -1;
  String password ="";
  String email = "";
  String id_code = "";
  String icon = "";
  boolean sex;
  String brithDay = "";
  String nick = "";
  /**
   * head_url and city_name, unlike the other strings, have no initializer and start null.
   */
  String head_url;
  /**
   * float keeps about seven significant digits, so an amount such as 1234567.89 is stored only as
   * about 1234567.9.
   */
  float history_income; // 活期金额\历史收益 
  
  int city_code;
  int province_code;
  String city_name;
  
  float balance;   //投资参数
  String last_income_date = ""; //  收益最后发布日期
  int rank;    // 当月投资排名
  /**
   * These use Boolean, so they start null and their getters can return null; unboxing an unset
   * value, as in if (user.getAllow_push()), throws NullPointerException.
   */
  Boolean allow_push; // 是否接收系统推送信息
  Boolean allow_position_push; // 是否定位推送信息
  int rank_now; //当前行业排名
  String contact_way = "";//getMyContackWay 接口返回 个人说明
  int register_type;
  
  public String getCity_name() {
	return city_name;
}

public void setCity_name(String city_name) {
	this.city_name = city_name;
}

public int getProvince_code() {
	return province_code;
}

public void setProvince_code(int province_code) {
	this.province_code = province_code;
}

public int getCity_code() {
	return city_code;
}

public void setCity_code(int city_code) {
	this.city_code = city_code;
}

public int getRegister_type() {
	return register_type;
}

public void setRegister_type(int register_type) {
	this.register_type = register_type;
}

/**
 * Overloaded with setSex(Boolean) below: a primitive argument such as setSex(true) binds here
 * without boxing.
 */
public void setSex(boolean sex) {
	this.sex = sex;
}

public String getContact_way() {
    return contact_way;
  }

  public void setContact_way(String contact_way) {
    this.contact_way = contact_way;
  }

  public String getTel() {
    return tel;
  }

  public void setTel(String tel) {
    this.tel = tel;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getId_code() {
    return id_code;
  }

  public void setId_code(String id_code) {
    this.id_code = id_code;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public boolean getSex() {
    return sex;
  }

  /**
   * A Boolean argument binds here and is unboxed into the primitive field, so passing a null
   * Boolean throws NullPointerException.
   */
  public void setSex(Boolean sex) {
    this.sex = sex;
  }

  public String getBrithDay() {
    return brithDay;
  }

  public void setBrithDay(String brithDay) {
    this.brithDay = brithDay;
  }

  public String getNick() {
    return nick;
  }

  public void setNick(String nick) {
    this.nick = nick;
  }

  

  public float getBalance() {
    return balance;
  }

  public void setBalance(float balance) {
    this.balance = balance;
  }

  public int getLogin_times() {
    return login_times;
  }
  
  public void setLogin_times(int login_times) {
    this.login_times = login_times;
  }

  public float getHistory_income() {
    return history_income;
  }

  public void setHistory_income(float history_income) {
    this.history_income = history_income;
  }

  public String getLast_income_date() {
    return last_income_date;
  }

  public void setLast_income_date(String last_income_date) {
    this.last_income_date = last_income_date;
  }

  public int getRank() {
    return rank;
  }

  public void setRank(int rank) {
    this.rank = rank;
  }

  /**
   * May return null when push preference was never set; see the field declarations.
   */
  public Boolean getAllow_push() {
    return allow_push;
  }

  public void setAllow_push(Boolean allow_push) {
    this.allow_push = allow_push;
  }

  public Boolean getAllow_position_push() {
    return allow_position_push;
  }

  public void setAllow_position_push(Boolean allow_position_push) {
    this.allow_position_push = allow_position_push;
  }

  public int getRank_now() {
    return rank_now;
  }

  public void setRank_now(int rank_now) {
    this.rank_now = rank_now;
  }

public String getPassword() {
	return password;
}

public void setPassword(String password) {
	this.password = password;
}

public String getHead_url() {
	return head_url;
}

public void setHead_url(String head_url) {
	this.head_url = head_url;
}

  
}
