/*
 * Names the server methods the app can call, each paired with the kind of file its reply is stored
 * as, and gives each file kind a save directory. Every constant is a body that overrides the two
 * abstract methods declared after the list. Its getValue string matches its own identifier, and
 * every constant shown answers JSON from getFileType. FileType gives a directory under
 * /sdcard/pcardb/ for images, sound, text and other files, and none for JSON.
 */
package com.example.pinchuzudesign2.tools;

/**
 * Because getValue and getFileType are abstract, a new constant must override both in its own body
 * or the enum will not compile.
 */
public enum HttpState {
	originAction {
		@Override
		public String getValue() {
			// The returned text is the constant's identifier spelled exactly, so name() and
			// getValue() give the same string; renaming a constant without changing this literal
			// would make them differ.
			return "originAction";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	tellTaxiWay {
		@Override
		public String getValue() {
			return "tellTaxiWay";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	tousu {
		@Override
		public String getValue() {
			return "tousu";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	getHotArea {
		@Override
		public String getValue() {
			return "getHotArea";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	getLastAdv {
		@Override
		public String getValue() {
			return "getLastAdv";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	getHistoryOrders {
		@Override
		public String getValue() {
			return "getHistoryOrders";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	cancelMyOrder {
		@Override
		public String getValue() {
			return "cancelMyOrder";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	quit {
		@Override
		public String getValue() {
			return "quit";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	openOrCloseNotice {
		@Override
		public String getValue() {
			return "openOrCloseNotice";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	unAgreeTogether {
		@Override
		public String getValue() {
			return "unAgreeTogether";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	saveUserWay {
		@Override
		public String getValue() {
			return "saveUserWay";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	getYhqNotUsed {
		@Override
		public String getValue() {
			return "getYhqNotUsed";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	/**
	 * tixianApply and tixianApplyTaxi are separate constants with separate strings, so a caller
	 * picks one of them explicitly.
	 */
	tixianApply {
		@Override
		public String getValue() {
			return "tixianApply";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	updateUser {
		@Override
		public String getValue() {
			return "updateUser";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	uploadCkPic {
		@Override
		public String getValue() {
			return "uploadCkPic";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	saveQuestion {
		@Override
		public String getValue() {
			return "saveQuestion";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	tixianApplyTaxi {
		@Override
		public String getValue() {
			return "tixianApplyTaxi";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	getTaxiBillDetail {
		@Override
		public String getValue() {
			return "getTaxiBillDetail";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	getTaxiBill {
		@Override
		public String getValue() {
			return "getTaxiBill";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	getUserNotice {
		@Override
		public String getValue() {
			return "getUserNotice";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	pushMsg {
		@Override
		public String getValue() {
			return "pushMsg";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	saveClientId {
		@Override
		public String getValue() {
			return "saveClientId";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	/**
	 * Putting the brace on the next line changes only the layout; the body overrides the same two
	 * methods as the other constants.
	 */
	getMyOrderState
	{
		@Override
		public String getValue() {
			return "getMyOrderState";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	daBiaoDoing
	{
		@Override
		public String getValue() {
			return "daBiaoDoing";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	daBiaoEnd
	{
		@Override
		public String getValue() {
			return "daBiaoEnd";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	daBiaoBegin
	{
		@Override
		public String getValue() {
			return "daBiaoBegin";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	tuiJianSj
	{
		@Override
		public String getValue() {
			return "tuiJianSj";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	findFellowTraveler
	{
		@Override
		public String getValue() {
			return "findFellowTraveler";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	/**
	 * The returned string keeps this exact spelling, so anything that matches on it must use the
	 * same letters.
	 */
	reflashOrder {
		@Override
		public String getValue() {
			return "reflashOrder";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	agreeTogether {
		@Override
		public String getValue() {
			return "agreeTogether";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	/**
	 * makeOrder2 and makeOrder further down are distinct constants, each returning its own string.
	 */
	makeOrder2 {
		@Override
		public String getValue() {
			return "makeOrder2";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	getPOrder {
		@Override
		public String getValue() {
			return "getPOrder";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	getDay {
		@Override
		public String getValue() {
			return "getDay";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	getTime {
		@Override
		public String getValue() {
			return "getTime";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}

	},
	getJiage {
		@Override
		public String getValue() {
			return "getJiage";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	cancelOrder {
		@Override
		public String getValue() {
			return "cancelOrder";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
		
	},
	getOrders {
		@Override
		public String getValue() {
			return "getOrders";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
		
	},
	getUser {
		@Override
		public String getValue() {
			return "getUser";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	getPhoneCode {
		@Override
		public String getValue() {
			return "getPhoneCode";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	login {
		@Override
		public String getValue() {
			return "login";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	makeOrder {
		@Override
		public String getValue() {
			return "makeOrder";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	selectStationsByName {
		@Override
		public String getValue() {
			return "selectStationsByName";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	getOrderDetail {
		@Override
		public String getValue() {
			return "getOrderDetail";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	payOrder
	{
		@Override
		public String getValue() {
			return "payOrder";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	getTaxiNearby {
		@Override
		public String getValue() {
			return "getTaxiNearby";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	},
	alipayExec {

		@Override
		public String getValue() {
			return "alipayExec";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}

	},
	/**
	 * The semicolon after this last constant ends the constant list; Java needs it before the
	 * abstract method declarations that follow.
	 */
	selectStations {
		@Override
		public String getValue() {
			return "selectStations";
		}

		@Override
		public FileType getFileType() {
			return FileType.JSON;
		}
	};
	/**
	 * 方法名
	 */
	public abstract String getValue();
	/**
	 * Every constant in this enum returns FileType.JSON, so code that branches on the other
	 * FileType values never gets them from an HttpState.
	 */
	public abstract FileType getFileType();
	/**
	 * 文件类型
	 */
	public enum FileType {
		/**
		 * Each directory path ends in a slash, so a file name can be added straight on:
		 * "/sdcard/pcardb/img/" plus "a.png" gives "/sdcard/pcardb/img/a.png".
		 */
		IMG {
			@Override
			public String getSavePath() {
				return "/sdcard/pcardb/img/";
			}
		},
		SOUND {
			@Override
			public String getSavePath() {
				return "/sdcard/pcardb/sound/";
			}
		},
		TXT {
			@Override
			public String getSavePath() {
				return "/sdcard/pcardb/txt/";
			}
		},
		OTHER {
			@Override
			public String getSavePath() {
				return "/sdcard/pcardb/other/";
			}
		},
		/**
		 * JSON is the only type whose path names no directory. The comma before the closing
		 * semicolon is a trailing comma, which Java allows.
		 */
		JSON {
			@Override
			public String getSavePath() {
				return "";
			}
		},;
		/**
		 * 文件路径
		 */
		public abstract String getSavePath();
	}
}
