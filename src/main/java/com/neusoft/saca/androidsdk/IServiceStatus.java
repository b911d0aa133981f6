package com.neusoft.saca.androidsdk;

//CP可以根据该类了解服务的状态
public interface IServiceStatus {
}
