package com.torbeno.android.hotshop.domain.vo;

import java.io.Serializable;

/**
 * 
 * @ClassName: BaseVO
 * @Description:  vo 基础类，所有vo都需要继承它 
 *
 */
public abstract class BaseVO implements Serializable {

}
