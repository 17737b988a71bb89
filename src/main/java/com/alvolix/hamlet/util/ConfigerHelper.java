/*
 * Lazily creates one shared instance whose getters return fixed web page addresses and payment app
 * settings. Every getter returns a static constant, so callers see the same values for the whole
 * life of the process.
 */
package com.alvolix.hamlet.util;

/**
 * 配置: web 页面地址与第三方支付的应用信息
 */
public class ConfigerHelper {

	/**
	 * Stays null until the first getInstance call.
	 */
	private static ConfigerHelper instance;

	/** 积分商城; its goods pages sit under shop.example/detail/ */
	private static final String INTEGRAL_MALL_URL = "https://shop.example/";
	/** 跳蚤市场, loaded with "?zid=…&tags=…" */
	private static final String FLEA_MARKET_URL = "https://shop.example/fleamarket";
	/** 跳蚤市场商品详情的地址前缀 */
	private static final String GOODS_DETAIL_URL = "https://shop.example/fleamarket/detail";
	/** 关于社区村 */
	private static final String SQC_ABOUT_URL = "https://api.village.example/html/about.html";
	/** 发布商品协议 */
	private static final String RELEASE_GOODS_PROTOCOL_URL = "https://api.village.example/html/release_goods_protocol.html";

	private static final String QTPAY_APP_CODE = "YOUR_QTPAY_APP_CODE";
	private static final String QTPAY_API_KEY = "YOUR_QTPAY_API_KEY";
	private static final String QTPAY_WX_APP_ID = "YOUR_WEIXIN_APP_ID";

	private ConfigerHelper() {
	}

	/**
	 * The method is synchronized so that two threads calling it at once cannot both see null and
	 * build two instances.
	 */
	public static synchronized ConfigerHelper getInstance() {
		if (instance == null) {
			instance = new ConfigerHelper();
		}
		return instance;
	}

	public String getIntegralMallUrl() {
		return INTEGRAL_MALL_URL;
	}

	public String getFleaMarketUrl() {
		return FLEA_MARKET_URL;
	}

	public String getGoodsDetailUrl() {
		return GOODS_DETAIL_URL;
	}

	public String getSqcAboutUrl() {
		return SQC_ABOUT_URL;
	}

	public String getReleaseGoodsProtocol() {
		return RELEASE_GOODS_PROTOCOL_URL;
	}

	public String getQtPayAppCode() {
		return QTPAY_APP_CODE;
	}

	public String getQtPayApikey() {
		return QTPAY_API_KEY;
	}

	public String getQtPayWxAppId() {
		return QTPAY_WX_APP_ID;
	}
}
