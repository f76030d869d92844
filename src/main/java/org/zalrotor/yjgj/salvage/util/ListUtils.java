package org.zalrotor.yjgj.salvage.util;

import java.util.List;

/**
 * List helpers that treat null as an empty list.
 */
public class ListUtils {

    /** 列表长度，null为0 */
    public static <V> int getSize(List<V> sourceList) {
        return sourceList == null ? 0 : sourceList.size();
    }

    /** null或没有元素 */
    public static <V> boolean isEmpty(List<V> sourceList) {
        return getSize(sourceList) == 0;
    }
}
