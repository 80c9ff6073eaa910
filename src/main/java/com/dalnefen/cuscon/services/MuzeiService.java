package com.dalnefen.cuscon.services;

import base.BaseMuzeiService;

/**
 * Muzei service. All functionality comes from the superclass.
 */
public class MuzeiService extends BaseMuzeiService {
}
