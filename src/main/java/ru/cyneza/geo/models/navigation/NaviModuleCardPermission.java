/*
 * JPA entity granting one role access to one parameter of one module. The unique constraint over
 * role_id, module_id and parametr_id allows a single row per combination, so inserting a duplicate
 * fails. The class also declares the ParamCardPermissionResult mapping, which lets a native SQL
 * query return a NaviModuleParam and a permission per row. That query must alias its columns with
 * the mp_ and cp_ names listed there.
 */
package ru.cyneza.geo.models.navigation;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Entity;
import javax.persistence.EntityResult;
import javax.persistence.FieldResult;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SqlResultSetMapping;
import javax.persistence.SqlResultSetMappings;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import ru.cyneza.geo.models.Role;

/**
 * Права доступа к параметру модуля для роли.
 */
@SqlResultSetMappings(value = { @SqlResultSetMapping(name = "ParamCardPermissionResult", entities= {
 			@EntityResult(entityClass = NaviModuleParam.class, fields = {
 					@FieldResult(name = "id", column = "mp_id"),
 					@FieldResult(name = "templetParam", column = "mp_templetParam"),
 					@FieldResult(name = "module", column = "mp_module_id"),
 					@FieldResult(name = "updatedAt", column = "mp_updatedAt"),
 					@FieldResult(name = "name", column = "mp_name"),
 					@FieldResult(name = "description", column = "mp_description"),
 					@FieldResult(name = "option", column = "mp_option") 
 			}),
 			@EntityResult(entityClass = NaviModuleCardPermission.class, fields = {
 					@FieldResult(name = "id", column = "cp_id"),
 					@FieldResult(name = "role", column = "cp_role"),
 					@FieldResult(name = "module", column = "cp_module"),
 					@FieldResult(name = "parametr", column = "cp_parametr")
 			})
 	})
})
@Entity
@Table(uniqueConstraints = { @UniqueConstraint(columnNames = { "role_id","module_id","parametr_id" }) })
public class NaviModuleCardPermission extends EntityBeanSeq {
        private static final long serialVersionUID = 1L;

        // All three links are required, so a permission cannot be saved without a role, a module
        // and a parameter.
        @ManyToOne(optional = false)
        @JoinColumn(name="role_id")
        private Role role;
        
        // These join column names must stay in step with the unique constraint's column list,
        // which refers to them by name.
        @ManyToOne(optional = false)
        @JoinColumn(name="module_id")
        private Module module;
        
        @ManyToOne(optional = false)
        @JoinColumn(name="parametr_id")
        private NaviModuleParam parametr;
        
        public void setRole(Role role) {
                this.role = role;
        }

        public Role getRole() {
                return role;
        }

       public void setModule(Module module) {
                this.module = module;
        }

        public Module getModule() {
                return module;
        }
       
       public void setParametr(NaviModuleParam parametr) {
           this.parametr = parametr;
   }

    public NaviModuleParam getParametr() {
        return parametr;
    }
}
