/*
 * Swing panel that edits the access rights in a RemoteRight: two public read/modify boxes, a list
 * of per-user rights, and three boxes for the user picked in that list. setModel loads the model
 * into the widgets, and edits are written straight into the same model objects. previousUser is
 * the one piece of shared state: before another user is shown, the boxes are written back into it,
 * and it is cleared whenever the list is rebuilt. Save copies the public flags and the current
 * user's boxes into the model and then notifies every Listener, while Close only notifies.
 * setModel must run before any button or list click, since those handlers dereference model.
 */
package ru.cyneza.geo.gui.layermanager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import ru.cyneza.geo.gui.JDialogs;

public class JRemoteRightEditor extends JPanel {

    private static final String USER_RIGHT_ALREDY_SET = "Права для пользователя уже заданны";
    private static final String CLOSE = "Закрыть";
    private static final String APPLY = "Сохранить";
    private static final String ADD_USER = "Добавить";
    private static final String REMOVE_USER = "Удалить";
    private static final String SPECIFIC_RIGHTS = "Специфические права:";
    private static final String PUBLIC_READ = "чтение для всех";
    private static final String PUBLIC_MODIFY = "запись для всех";
    private static final String USER_READ = "чтение";
    private static final String USER_MODIFY = "запись";
    private static final String USER_ADMIN = "администратор";
    private JCheckBox allRead;
    private JCheckBox allModify;
    private JList userList;
    private JCheckBox userRead;
    private JCheckBox userModify;
    private JCheckBox userAdmin;
    private JButton userAdd;
    private JButton userRemove;
    private JButton save;
    private JButton close;
    private RemoteRight model;
    private JLabel caption;
    /**
     * User whose rights the three user boxes currently show, or null when none is shown; its
     * values are copied back from the boxes before another user is loaded or on Save.
     */
    private RemoteUserRight previousUser;
    /**
     * Notified in registration order by fireSave and fireClose.
     */
    private List<Listener> listeners = new ArrayList<Listener>();

    public JRemoteRightEditor() {
        setLayout(new BorderLayout());
        createGUIComponents();

        JLabel specificRightLabel = new JLabel(SPECIFIC_RIGHTS);

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
        topPanel.add(caption);
        topPanel.add(allRead);
        topPanel.add(allModify);

        JPanel centrPanel = new JPanel();
        centrPanel.setLayout(new BorderLayout());
        centrPanel.add(specificRightLabel, BorderLayout.NORTH);
        centrPanel.add(new JScrollPane(userList), BorderLayout.CENTER);

        JPanel bottomPanel = new JPanel();
        GroupLayout layout = new GroupLayout(bottomPanel);
        bottomPanel.setLayout(layout);

        // Empty panels with minimum and preferred width 0 and an unbounded maximum; they take up
        // spare width so the buttons beside them sit at the right edge.
        JPanel springTop = new JPanel();
        JPanel springBottom = new JPanel();

        // Horizontally the three rows (add/remove buttons, user boxes, save/close buttons) share
        // one parallel group, so each row spans the full panel width.
        layout.setHorizontalGroup(
                layout.createParallelGroup()
                .addGroup(
                layout.createSequentialGroup()
                .addComponent(springTop, 0, 0, Short.MAX_VALUE)
                .addComponent(userAdd)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(userRemove))
                .addGroup(
                layout.createParallelGroup()
                .addComponent(userRead)
                .addComponent(userModify)
                .addComponent(userAdmin))
                .addGroup(
                layout.createSequentialGroup()
                .addComponent(springBottom, 0, 0, Short.MAX_VALUE)
                .addComponent(save)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(close)));

        // Vertically the rows stack in the same order, with the three user boxes one under
        // another.
        layout.setVerticalGroup(
                layout.createSequentialGroup()
                .addGroup(
                layout.createParallelGroup()
                .addComponent(springTop)
                .addComponent(userAdd)
                .addComponent(userRemove))
                .addGroup(
                layout.createSequentialGroup()
                .addComponent(userRead)
                .addComponent(userModify)
                .addComponent(userAdmin))
                .addGroup(layout.createParallelGroup()
                .addComponent(springBottom)
                .addComponent(save)
                .addComponent(close)));

        add(topPanel, BorderLayout.NORTH);
        add(centrPanel, BorderLayout.CENTER);
        add(bottomPanel, BorderLayout.SOUTH);
    }

    private void createGUIComponents() {
        caption = new JLabel("");
        allRead = new JCheckBox(PUBLIC_READ, false);
        allModify = new JCheckBox(PUBLIC_MODIFY, false);
        userList = new JList();
        userRead = new JCheckBox(USER_READ, false);
        userModify = new JCheckBox(USER_MODIFY, false);
        userAdmin = new JCheckBox(USER_ADMIN, false);
        userAdd = new JButton(ADD_USER);
        userRemove = new JButton(REMOVE_USER);
        save = new JButton(APPLY);
        close = new JButton(CLOSE);

        // Only a mouse release loads the selected user into the boxes; selection changes made with
        // the keyboard do not trigger this handler.
        userList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // An index of -1 means nothing is selected, e.g. a click on empty space under the
                // last row.
                if (userList.getSelectedIndex() != -1) {
                    RemoteUserRight elementAt = (RemoteUserRight) (userList.getModel()).getElementAt(
                            userList.getSelectedIndex());
                    fromUserRightToGui(elementAt);
                }
            }
        });

        userRemove.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (userList.getSelectedIndex() != -1) {
                    RemoteUserRight elementAt = (RemoteUserRight) (userList.getModel()).getElementAt(
                            userList.getSelectedIndex());
                    removeUser(elementAt);
                }
            }
        });

        userAdd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A null or empty login, e.g. when the prompt is cancelled or left blank, adds
                // nothing.
                String login = JDialogs.openDialog("Введите логин пользователя");
                if (login != null && login.length() > 0) {
                    if (isUnique(login)) {
                        // A new user starts with read allowed and modify and admin off.
                        RemoteUserRight remoteUserRight = new RemoteUserRight(login,
                                                                              true, false,
                                                                              false);
                        addUser(remoteUserRight);
                    } else {
                        JOptionPane.showMessageDialog(null, USER_RIGHT_ALREDY_SET);
                    }
                }
            }
        });

        close.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fireClose();
            }
        });

        save.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Public flags are taken from the boxes only here, so toggling them without
                // pressing Save leaves the model unchanged.
                model.setPublicRead(allRead.isSelected());
                model.setPublicModify(allModify.isSelected());
                // With no user loaded (previousUser null) only the public flags are written.
                if (previousUser != null) {
                    fromGuiToUserRight(previousUser);
                }
                fireSave();
            }
        });
    }

    /**
     * Linear, case-sensitive scan of the model's users: "demo" and "Demo" both count as unique,
     * but a second "demo" returns false.
     */
    protected boolean isUnique(String login) {
        for (RemoteUserRight rUserRight : model.getUsersRight()) {
            if (login.equals(rUserRight.getLogin())) {
                return false;
            }
        }
        return true;
    }

    protected void fireSave() {
        for (Listener l : listeners) {
            // Every listener gets the same model instance that the editor changed in place.
            l.save(model);
        }
    }

    protected void fireClose() {
        for (Listener l : listeners) {
            l.close();
        }
    }

    /**
     * Saves the user being edited before the list rebuild clears previousUser, then selects the
     * new last row and makes the new user current, loading its rights into the boxes.
     */
    protected void addUser(RemoteUserRight user) {
        if (previousUser != null) {
            fromGuiToUserRight(previousUser);
        }

        model.getUsersRight().add(user);
        updateUserListModel();
        // The rebuilt list follows model order, so the user just appended is the last row; with
        // two existing users it lands at index 2.
        userList.setSelectedIndex(userList.getModel().getSize() - 1);

        // The rebuild already cleared previousUser, so nothing is written back here; this fills
        // the boxes and makes the new user current.
        fromUserRightToGui(user);
    }

    protected void removeUser(RemoteUserRight user) {
        // List.remove(Object) removes the first element equal to user; the rebuild then clears the
        // selection and the user boxes.
        model.getUsersRight().remove(user);
        updateUserListModel();
    }

    protected void fromUserRightToGui(RemoteUserRight user) {
        // Flushing the old user first keeps edits made before switching rows; skipping it would
        // lose them.
        if (previousUser != null) {
            fromGuiToUserRight(previousUser);
        }

        userRead.setSelected(user.isCanRead());
        userModify.setSelected(user.isCanModify());
        userAdmin.setSelected(user.isAdmin());

        // Remembered so the next switch or Save writes the boxes back into this user.
        previousUser = user;
    }

    private void fromGuiToUserRight(RemoteUserRight user) {
        user.setCanRead(userRead.isSelected());
        user.setCanModify(userModify.isSelected());
        user.setAdmin(userAdmin.isSelected());
    }

    public RemoteRight getModel() {
        return model;
    }

    public void setModel(RemoteRight model) {
        // Replacing the model rebuilds the list, so the user boxes are reset without being written
        // into any user.
        this.model = model;
        updateGUI();
    }

    private void updateGUI() {
        caption.setText("Права для '" + model.getElementName() + "'");

        allRead.setSelected(model.isPublicRead());
        allModify.setSelected(model.isPublicModify());
        updateUserListModel();
    }

    private void updateUserListModel() {
        // A new list model is built on every call in the order of getUsersRight(); each row shows
        // the default JList rendering of the element's toString().
        DefaultListModel listModel = new DefaultListModel();
        for (RemoteUserRight rUserRight : model.getUsersRight()) {
            listModel.addElement(rUserRight);
        }
        // Clearing previousUser before the boxes are reset keeps later switches from copying the
        // blank boxes into a user.
        previousUser = null;
        userList.setModel(listModel);
        userList.setSelectedIndex(-1);
        userRead.setSelected(false);
        userModify.setSelected(false);
        userAdmin.setSelected(false);
    }

    public void addListener(Listener l) {
        listeners.add(l);
    }

    /**
     * Callbacks fired by the Close button (close) and the Save button (save, with the edited
     * model).
     */
    public static interface Listener {

        void close();

        void save(RemoteRight model);
    }
}
