package ru.cyneza.geo.services;

import com.googlecode.telvelix.services.ConstantService;

/**
 * Application constant service
 */
public interface CabinetConstants extends ConstantService {
}
