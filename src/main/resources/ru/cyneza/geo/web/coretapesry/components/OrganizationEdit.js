// Client side of the organization editor (OrganizationEdit): the address is picked town, street,
// building through the component's event links (a missing one can be created there), and the
// rubrics and contacts are kept as JSON in the form fields tagsList and contactsData, which the
// component reads when the form is submitted.
var rs = window.rs || {};
rs.zapa = rs.zapa || {};

rs.zapa.OrganizationEdit = Class.create({
    initialize: function (root) {
        this.root = $(root);
        // the component writes "null" for a town or street not chosen yet
        this.townId = this.data('town-id').evalJSON();
        this.streetId = this.data('street-id').evalJSON();
        this.buildingField = this.root.down('.oe-building-id');
        this.tagsField = this.root.down('.oe-tags-list');
        this.contactsField = this.root.down('.oe-contacts-data');
        this.tags = $F(this.tagsField).evalJSON();
        this.contacts = $F(this.contactsField).evalJSON();
        this.phoneTypes = this.data('phone-types').evalJSON();
        this.maxTags = parseInt(this.data('max-tags'), 10);
        this.requestId = 0;

        var Autocomplete = rs.zapa.MapAutocomplete;
        new Autocomplete('oe-town', this.data('towns-update'), function (item) {
            this.setTown(item.itemId);
        }.bind(this));
        new Autocomplete('oe-street', this.data('streets-update'), function (item) {
            this.setStreet(item.itemId);
        }.bind(this), { params: function () { return { townId: this.townId }; }.bind(this) });
        new Autocomplete('oe-building', this.data('buildings-update'), function (item) {
            this.setBuilding(item.itemId);
        }.bind(this), { params: function () { return { streetId: this.streetId }; }.bind(this) });
        new Autocomplete('oe-tag', this.data('tags-update'), function (item) {
            this.addTag(item.itemId, item.completeText);
        }.bind(this));

        // a name typed without choosing a suggestion is looked up when the field is left
        $('oe-town').observe('change', function () {
            this.check('check-town', {}, 'oe-town', this.setTown.bind(this));
        }.bind(this));
        $('oe-street').observe('change', function () {
            this.check('check-street', { townId: this.townId }, 'oe-street', this.setStreet.bind(this));
        }.bind(this));
        $('oe-building').observe('change', function () {
            this.check('check-building', { streetId: this.streetId }, 'oe-building', this.setBuilding.bind(this));
        }.bind(this));
        $('oe-tag').observe('change', function () {
            this.check('check-tag', {}, 'oe-tag', function (id, answer) { this.addTag(id, answer.name); }.bind(this));
        }.bind(this));

        $('oe-town-new').observe('click', function () {
            this.create('new-town', { townName: $F('oe-town') }, function (answer) {
                this.setTown(answer.townId);
            }.bind(this));
        }.bind(this));
        $('oe-street-new').observe('click', function () {
            this.create('new-street', { town_id: this.townId, streetName: $F('oe-street') }, function (answer) {
                this.setStreet(answer.streetId);
            }.bind(this));
        }.bind(this));
        $('oe-building-new').observe('click', function () {
            this.create('new-building', { streetId: this.streetId, buildingName: $F('oe-building') }, function (answer) {
                $('oe-town').value = answer.town;
                $('oe-street').value = answer.street;
                $('oe-building').value = answer.building;
                this.townId = answer.townId;
                this.streetId = answer.streetId;
                this.setBuilding(answer.buildingId);
            }.bind(this));
        }.bind(this));
        $('oe-contact-add').observe('click', this.addContact.bind(this));

        this.showTags();
        this.showContacts();
    },

    data: function (name) {
        return this.root.readAttribute('data-' + name);
    },

    message: function (text) {
        $('oe-message').update(text ? text.escapeHTML() : '');
    },

    // choosing another town (street) drops the street (building) chosen before
    setTown: function (id) {
        this.townId = id;
        $('oe-town-new').setStyle({ display: id == null ? '' : 'none' });
        $('oe-street').clear();
        this.setStreet(null);
    },

    setStreet: function (id) {
        this.streetId = id;
        $('oe-street-new').setStyle({ display: id == null ? '' : 'none' });
        $('oe-building').clear();
        this.setBuilding(null);
    },

    setBuilding: function (id) {
        this.buildingField.value = id == null ? '' : id;
        $('oe-building-new').setStyle({ display: id == null ? '' : 'none' });
        // the phone numbers show the code of the building's town
        this.showContacts();
    },

    check: function (key, params, input, onFound) {
        var requestId = ++this.requestId;
        new Ajax.Request(this.data(key), {
            method: 'get',
            parameters: Object.extend({ query: $F(input), requestId: requestId }, params),
            onSuccess: function (transport) {
                var answer = transport.responseText.evalJSON();
                if (answer.requestId != this.requestId) {
                    return;
                }
                this.message(answer.errormessage);
                if (answer.id != null) {
                    onFound(answer.id, answer);
                }
            }.bind(this)
        });
    },

    create: function (key, params, onCreated) {
        new Ajax.Request(this.data(key), {
            parameters: params,
            onSuccess: function (transport) {
                var answer = transport.responseText.evalJSON();
                this.message(answer.message);
                if (!answer.message) {
                    onCreated(answer);
                }
            }.bind(this)
        });
    },

    addTag: function (id, name) {
        $('oe-tag').clear();
        if (this.tags.length >= this.maxTags || this.tags.any(function (tag) { return tag.id == id; })) {
            return;
        }
        this.tags.push({ id: id, name: name });
        this.showTags();
    },

    showTags: function () {
        this.tagsField.value = Object.toJSON(this.tags);
        var list = $('oe-tags').update();
        this.tags.each(function (tag, index) {
            list.insert(this.item(tag.name, function () {
                this.tags.splice(index, 1);
                this.showTags();
            }));
        }, this);
    },

    addContact: function () {
        var type = $F('oe-contact-type');
        var value = $F('oe-contact-value');
        // phone numbers are kept as digits; the component writes them out with the town's code
        if (this.phoneTypes.include(type)) {
            value = value.replace(/\D/g, '');
        }
        if (value.blank()) {
            return;
        }
        this.contacts.push({ id: null, type: type, value: value, comment: $F('oe-contact-comment') });
        $('oe-contact-value').clear();
        $('oe-contact-comment').clear();
        this.showContacts();
    },

    showContacts: function () {
        var json = Object.toJSON(this.contacts);
        this.contactsField.value = json;
        new Ajax.Request(this.data('contacts-list'), {
            parameters: { json: json, building: $F(this.buildingField) },
            onSuccess: function (transport) {
                var list = $('oe-contacts').update();
                transport.responseText.evalJSON().contacts.each(function (contact, index) {
                    var text = contact.type + ': ' + contact.value + (contact.comment ? ' (' + contact.comment + ')' : '');
                    list.insert(this.item(text, function () {
                        this.contacts.splice(index, 1);
                        this.showContacts();
                    }));
                }, this);
            }.bind(this)
        });
    },

    // a list item with a link that removes it
    item: function (text, onRemove) {
        var remove = new Element('a', { href: '#', 'class': 'oe-remove' }).update('удалить');
        remove.observe('click', function (event) {
            event.stop();
            onRemove.call(this);
        }.bind(this));
        return new Element('li').update(text.escapeHTML() + ' ').insert(remove);
    }
});
