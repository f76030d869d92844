package org.zalrotor.yjgj.control.bean.messageSend;

/**
 * 雏鸡价格列表的请求，只用到 MenuPriceSend 的 category 和 page。
 */
public class BabyChickSend extends MenuPriceSend {
}
