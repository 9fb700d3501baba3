package ru.cyneza.geo.services;

import com.googlecode.dornerix.standalone.UserStateService;

import ru.cyneza.geo.models.User;

/**
 * Gives the current user and the login state on top of the security user state.
 */
public interface UserService extends UserStateService {

    /**
     * Текущий пользователь
     * @return пользователь или null, если пользователь не залогинен
     */
    public User getCurrentUser();

    /**
     * Проверка состояния авторизации пользователя
     * @return true - если пользователь авторизован, иначе false
     */
    public boolean isLoggedIn();
}
