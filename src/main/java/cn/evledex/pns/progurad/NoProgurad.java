package cn.evledex.pns.progurad;

/**
 * 标记接口：实现类不被混淆
 */
public interface NoProgurad {
}
