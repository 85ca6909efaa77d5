/*
 * Models a response that wraps a message, two integer codes and one nested user record, which in
 * turn nests one client-account record. The outer class and both static nested classes are plain
 * containers: each field is private and read or written only through its matching getter and
 * setter, with no checks or conversions. Many user fields are typed Object instead of a concrete
 * type. Callers must test for null and check the runtime type before casting those values.
 */
package com.domain;

public class FlUserInfo {

	private String message;
	/**
	 * result_code and status_code are independent ints. An unset code reads as 0, which looks the
	 * same as a real 0.
	 */
	private int result_code;
	private int status_code;
	/**
	 * Null until setUser is called. getUser never creates a record.
	 */
	private UserBean user;

	public String getMessage() {
		return message;
	}

	public int getResult_code() {
		return result_code;
	}

	public int getStatus_code() {
		return status_code;
	}

	public UserBean getUser() {
		return user;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResult_code(int result_code) {
		this.result_code = result_code;
	}

	public void setStatus_code(int status_code) {
		this.status_code = status_code;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	/**
	 * Static nested class, so it can be created and used without an FlUserInfo instance.
	 */
	public static class UserBean {

		/**
		 * Object-typed fields keep whatever was assigned. Reading them as text needs a null check
		 * and then toString or a cast.
		 */
		private Object address;
		private Object age;
		private Object area;
		private Object avatar;
		private Object bank_account;
		private Object bank_reserved_mobile;
		/**
		 * birthday is a String while created_at below is Object. Date-like fields here do not
		 * share one type.
		 */
		private String birthday;
		private Object city;
		private Object created_at;
		private String email;
		private Object email_confirm_code;
		private Object email_validated_at;
		private String gender;
		/**
		 * A primitive int, so a missing id reads as 0 rather than null.
		 */
		private int id;
		private Object id_number;
		private Object id_number_card_back_image;
		private Object id_number_card_front_image;
		/**
		 * These is_ values are ints, not booleans. Any integer is stored as given, and unset ones
		 * read as 0.
		 */
		private int is_email_valid;
		private int is_employee;
		private int is_mobile_valid;
		private int is_old_flnet_user;
		private int is_promoter;
		private int is_real_name_verified;
		private String mobile;
		private Object mobile_country_code;
		/**
		 * mobile_validated_at is a String but email_validated_at is Object, so the two times need
		 * different handling.
		 */
		private String mobile_validated_at;
		private String name;
		private String nickname;
		/**
		 * Refers to another record only by number. No object link is held or checked.
		 */
		private int parent_id;
		private Object phone;
		private Object province;
		private int register_type;
		private Object signature;
		private String updated_at;
		/**
		 * Holds at most one client record, null until setUser_client is called.
		 */
		private UserClientBean user_client;
		/**
		 * Kept as a String rather than java.util.UUID, so its format is never checked.
		 */
		private String uuid;

		/**
		 * Returns the stored Object as is. No default replaces null.
		 */
		public Object getAddress() {
			return address;
		}

		public Object getAge() {
			return age;
		}

		public Object getArea() {
			return area;
		}

		public Object getAvatar() {
			return avatar;
		}

		public Object getBank_account() {
			return bank_account;
		}

		public Object getBank_reserved_mobile() {
			return bank_reserved_mobile;
		}

		public String getBirthday() {
			return birthday;
		}

		public Object getCity() {
			return city;
		}

		public Object getCreated_at() {
			return created_at;
		}

		public String getEmail() {
			return email;
		}

		public Object getEmail_confirm_code() {
			return email_confirm_code;
		}

		public Object getEmail_validated_at() {
			return email_validated_at;
		}

		public String getGender() {
			return gender;
		}

		public int getId() {
			return id;
		}

		public Object getId_number() {
			return id_number;
		}

		public Object getId_number_card_back_image() {
			return id_number_card_back_image;
		}

		public Object getId_number_card_front_image() {
			return id_number_card_front_image;
		}

		public int getIs_email_valid() {
			return is_email_valid;
		}

		public int getIs_employee() {
			return is_employee;
		}

		public int getIs_mobile_valid() {
			return is_mobile_valid;
		}

		public int getIs_old_flnet_user() {
			return is_old_flnet_user;
		}

		public int getIs_promoter() {
			return is_promoter;
		}

		public int getIs_real_name_verified() {
			return is_real_name_verified;
		}

		public String getMobile() {
			return mobile;
		}

		public Object getMobile_country_code() {
			return mobile_country_code;
		}

		public String getMobile_validated_at() {
			return mobile_validated_at;
		}

		public String getName() {
			return name;
		}

		public String getNickname() {
			return nickname;
		}

		public int getParent_id() {
			return parent_id;
		}

		public Object getPhone() {
			return phone;
		}

		public Object getProvince() {
			return province;
		}

		public int getRegister_type() {
			return register_type;
		}

		public Object getSignature() {
			return signature;
		}

		public String getUpdated_at() {
			return updated_at;
		}

		/**
		 * Returns the stored reference, not a copy. Changes made through it show up in this
		 * UserBean.
		 */
		public UserClientBean getUser_client() {
			return user_client;
		}

		public String getUuid() {
			return uuid;
		}

		/**
		 * Accepts any object, and null as well, so the getter may hand back an unexpected type.
		 */
		public void setAddress(Object address) {
			this.address = address;
		}

		public void setAge(Object age) {
			this.age = age;
		}

		public void setArea(Object area) {
			this.area = area;
		}

		public void setAvatar(Object avatar) {
			this.avatar = avatar;
		}

		public void setBank_account(Object bank_account) {
			this.bank_account = bank_account;
		}

		public void setBank_reserved_mobile(Object bank_reserved_mobile) {
			this.bank_reserved_mobile = bank_reserved_mobile;
		}

		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}

		public void setCity(Object city) {
			this.city = city;
		}

		public void setCreated_at(Object created_at) {
			this.created_at = created_at;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public void setEmail_confirm_code(Object email_confirm_code) {
			this.email_confirm_code = email_confirm_code;
		}

		public void setEmail_validated_at(Object email_validated_at) {
			this.email_validated_at = email_validated_at;
		}

		public void setGender(String gender) {
			this.gender = gender;
		}

		/**
		 * Overwrites the id directly. Nothing keeps it in step with user_client's user_id.
		 */
		public void setId(int id) {
			this.id = id;
		}

		public void setId_number(Object id_number) {
			this.id_number = id_number;
		}

		public void setId_number_card_back_image(Object id_number_card_back_image) {
			this.id_number_card_back_image = id_number_card_back_image;
		}

		public void setId_number_card_front_image(Object id_number_card_front_image) {
			this.id_number_card_front_image = id_number_card_front_image;
		}

		public void setIs_email_valid(int is_email_valid) {
			this.is_email_valid = is_email_valid;
		}

		public void setIs_employee(int is_employee) {
			this.is_employee = is_employee;
		}

		public void setIs_mobile_valid(int is_mobile_valid) {
			this.is_mobile_valid = is_mobile_valid;
		}

		public void setIs_old_flnet_user(int is_old_flnet_user) {
			this.is_old_flnet_user = is_old_flnet_user;
		}

		public void setIs_promoter(int is_promoter) {
			this.is_promoter = is_promoter;
		}

		public void setIs_real_name_verified(int is_real_name_verified) {
			this.is_real_name_verified = is_real_name_verified;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setMobile_country_code(Object mobile_country_code) {
			this.mobile_country_code = mobile_country_code;
		}

		public void setMobile_validated_at(String mobile_validated_at) {
			this.mobile_validated_at = mobile_validated_at;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setParent_id(int parent_id) {
			this.parent_id = parent_id;
		}

		public void setPhone(Object phone) {
			this.phone = phone;
		}

		public void setProvince(Object province) {
			this.province = province;
		}

		public void setRegister_type(int register_type) {
			this.register_type = register_type;
		}

		public void setSignature(Object signature) {
			this.signature = signature;
		}

		public void setUpdated_at(String updated_at) {
			this.updated_at = updated_at;
		}

		/**
		 * Stores the reference passed in. Later changes to that object are seen through
		 * getUser_client.
		 */
		public void setUser_client(UserClientBean user_client) {
			this.user_client = user_client;
		}

		public void setUuid(String uuid) {
			this.uuid = uuid;
		}

		/**
		 * Static nested inside UserBean, referenced from outside as
		 * FlUserInfo.UserBean.UserClientBean.
		 */
		public static class UserClientBean {

			private String account;
			private Object avatar;
			/**
			 * client_id is an int while client_user_id is a String. They are separate fields, and
			 * nothing converts between them.
			 */
			private int client_id;
			private String client_user_id;
			private String created_at;
			/**
			 * This id is separate from the enclosing UserBean id and from user_id below. All three
			 * are independent ints.
			 */
			private int id;
			private int is_first;
			private int is_valid;
			/**
			 * Object, unlike the String timestamps around it, so it needs a type check before use.
			 */
			private Object last_login_at;
			private String nickname;
			private String registered_at;
			private String updated_at;
			/**
			 * A plain int copy. Nothing keeps it equal to the enclosing UserBean id.
			 */
			private int user_id;

			public String getAccount() {
				return account;
			}

			public Object getAvatar() {
				return avatar;
			}

			public int getClient_id() {
				return client_id;
			}

			public String getClient_user_id() {
				return client_user_id;
			}

			public String getCreated_at() {
				return created_at;
			}

			public int getId() {
				return id;
			}

			public int getIs_first() {
				return is_first;
			}

			public int getIs_valid() {
				return is_valid;
			}

			public Object getLast_login_at() {
				return last_login_at;
			}

			public String getNickname() {
				return nickname;
			}

			public String getRegistered_at() {
				return registered_at;
			}

			public String getUpdated_at() {
				return updated_at;
			}

			public int getUser_id() {
				return user_id;
			}

			public void setAccount(String account) {
				this.account = account;
			}

			public void setAvatar(Object avatar) {
				this.avatar = avatar;
			}

			public void setClient_id(int client_id) {
				this.client_id = client_id;
			}

			public void setClient_user_id(String client_user_id) {
				this.client_user_id = client_user_id;
			}

			public void setCreated_at(String created_at) {
				this.created_at = created_at;
			}

			public void setId(int id) {
				this.id = id;
			}

			public void setIs_first(int is_first) {
				this.is_first = is_first;
			}

			/**
			 * Stores any int. Flags here, like is_first, are not limited to 0 or 1.
			 */
			public void setIs_valid(int is_valid) {
				this.is_valid = is_valid;
			}

			public void setLast_login_at(Object last_login_at) {
				this.last_login_at = last_login_at;
			}

			public void setNickname(String nickname) {
				this.nickname = nickname;
			}

			public void setRegistered_at(String registered_at) {
				this.registered_at = registered_at;
			}

			public void setUpdated_at(String updated_at) {
				this.updated_at = updated_at;
			}

			public void setUser_id(int user_id) {
				this.user_id = user_id;
			}
		}
	}
}
