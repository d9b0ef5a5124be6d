package com.telmeza.iab.model;

import java.io.Serializable;

/**
 * Stand-in for the qiip IAB plug-in's message that goes with each result broadcast.
 */
public class AuthMessage implements Serializable {
}
