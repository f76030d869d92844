package org.zalrotor.yjgj.control;

import org.zalrotor.yjgj.control.bean.DataCluster;

/**
 * 通用分页列表：{"data":[…],"total_count":N}。与 DataCluster 同形，故直接继承它。
 */
public class CurrencyList<T> extends DataCluster<T> {
}
