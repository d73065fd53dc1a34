// Stand-in for ShuMeng's Listener: receives the device id a query found.
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}
