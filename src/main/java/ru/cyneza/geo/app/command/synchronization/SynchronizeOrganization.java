/*
 * Looks up the synchronizationManager bean from the application and asks it to synchronize the
 * organization profile with the given id.
 */
package ru.cyneza.geo.app.command.synchronization;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.command.ActionCommand;
import ru.cyneza.geo.managers.SynchronizationManager;

/**
 * Отправляет команду на синхронизацию профиля организации с указанным id
 */
public class SynchronizeOrganization implements ActionCommand<Long> {

	@Override
	public void execute(Long id) {
		SynchronizationManager sm = (SynchronizationManager) Application.getBean("synchronizationManager");
		sm.synchornizeOrganization(id);
	}

}
