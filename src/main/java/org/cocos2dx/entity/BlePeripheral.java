/*
 * Holds one Bluetooth peripheral's names and MAC address. Equality and hashing use the MAC address
 * only, so copies found on repeated scans compare equal.
 */
package org.cocos2dx.entity;

public class BlePeripheral {

    public String peripheralName;//设备真实名称
    public String customName;   //修改名字
    public String displayName;  //显示的昵称
    public String macAddress;   //蓝牙无线的mac地址
    /**
     * Defaults to true for every new peripheral unless a caller changes it.
     */
    public boolean isGK2 = true;

    public BlePeripheral(String peripheralName, String macAddress) {
        this.peripheralName = peripheralName;
        this.macAddress = macAddress;
    }


    /**
     * Names are ignored here: equal MACs mean equal peripherals, and two null MACs also count as
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BlePeripheral that = (BlePeripheral) o;
        return macAddress != null ? macAddress.equals(that.macAddress) : that.macAddress == null;
    }

    @Override
    public int hashCode() {
        // A null MAC hashes to 0, which matches equals treating null MACs as the same.
        return macAddress != null ? macAddress.hashCode() : 0;
    }
}
