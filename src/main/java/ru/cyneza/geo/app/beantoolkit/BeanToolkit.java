/*
 * Process-wide singleton that keeps lists of PostInitialize actions keyed by bean name. Callers
 * register actions with addActionOnBeanInitilize; package code calls beanInialized with the
 * finished bean, which runs each action for that name in registration order on the calling thread
 * while holding both locks. Actions stay registered, so a second call for the same name runs them
 * again.
 */
package ru.cyneza.geo.app.beantoolkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeanToolkit {

	private static BeanToolkit instance;

	private final Map<String, List<PostInitialize>> postInitilizationActions = Collections
			.synchronizedMap(new HashMap<String, List<PostInitialize>>());

	private BeanToolkit() {

	}

	public synchronized static BeanToolkit getInstance() {
		if (instance == null) {
			instance = new BeanToolkit();
		}
		return instance;
	}

	public void addActionOnBeanInitilize(String beanName, PostInitialize action) {
		synchronized (postInitilizationActions) {
			List<PostInitialize> list = postInitilizationActions.get(beanName);
			if (list == null) {
				list = Collections.synchronizedList(new ArrayList<PostInitialize>());
				postInitilizationActions.put(beanName, list);
			}
			synchronized (list) {
				list.add(action);
			}
		}
	}

	void beanInialized(Object bean, String beanName) {
		synchronized (postInitilizationActions) {
			List<PostInitialize> list = postInitilizationActions.get(beanName);
			if (list != null) {
				synchronized (list) {
					if (list != null) {
						for (PostInitialize r : list) {
							// An action must not register another action for the same name while
							// it runs, because this list is being iterated at that moment.
							r.run(bean);
						}
					}
				}
			}
		}
	}

}
