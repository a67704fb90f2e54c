package com.system.common.service.load;

/**
 * 描述:静态相关控制
 */
class LoadConstants {

    /** 服务地址 */
    static final String API_HOST = "https://ads.example/adapi/";
}
