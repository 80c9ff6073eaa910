package com.dalnefen.cuscon.services;

import base.BaseClockWidget;

/**
 * Clock home screen widget. All functionality comes from the superclass.
 */
public class ClockWidget extends BaseClockWidget {
}
