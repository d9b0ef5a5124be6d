package com.skt.arm;

/**
 * Stand-in for the T store licence library (ARM): the answer to a licence check.
 */
public interface ArmListener {
	void onArmResult();
}
