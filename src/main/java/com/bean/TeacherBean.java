/*
 * Getters hand back the lists this record holds, so changing a returned list changes the record;
 * only the top-level list can be replaced, through setRoot, while the nested beans offer getters
 * alone.
 */
package com.bean;

import java.util.List;

/**
 * A teacher's record: groups (name and key/value rows, each row marked editable or not).
 */
public class TeacherBean {
	private List<RootBean> Root;

	public List<RootBean> getRoot() {
		return Root;
	}

	public void setRoot(List<RootBean> root) {
		Root = root;
	}

	public static class RootBean {
		private String Name;
		private List<DataBean> Data;

		public String getName() {
			return Name;
		}

		public List<DataBean> getData() {
			return Data;
		}

		public static class DataBean {
			private String Key;
			private String Value;
			private boolean IsEdit;

			public String getKey() {
				return Key;
			}

			public String getValue() {
				return Value;
			}

			public boolean isIsEdit() {
				return IsEdit;
			}
		}
	}
}
