// Autocompleter of the portal's search fields (MapSearch, the organization editor): what is typed
// into the input is sent to url as "query" (with the extra parameters of options.params), the
// answer {query: ..., suggestions: [{completeText, itemId, itemType, prefix}]} is listed under the
// input, and the suggestion chosen goes to onSelect.
var rs = window.rs || {};
rs.zapa = rs.zapa || {};

rs.zapa.MapAutocomplete = Class.create({
    initialize: function (input, url, onSelect, options) {
        this.input = $(input);
        this.url = url;
        this.onSelect = onSelect;
        this.options = Object.extend({
            minChars: 1,
            delay: 0.3,
            params: function () { return {}; }
        }, options || {});
        this.list = new Element('ul', { 'class': 'autocomplete-list' });
        this.list.hide();
        this.input.insert({ after: this.list });
        this.input.setAttribute('autocomplete', 'off');
        this.input.observe('keyup', this.onKeyUp.bindAsEventListener(this));
        this.input.observe('blur', function () { this.list.hide.bind(this.list).delay(0.2); }.bind(this));
    },

    onKeyUp: function (event) {
        window.clearTimeout(this.timer);
        var query = $F(this.input);
        if (event.keyCode == Event.KEY_ESC || query.length < this.options.minChars) {
            this.list.hide();
            return;
        }
        this.timer = this.request.bind(this, query).delay(this.options.delay);
    },

    request: function (query) {
        new Ajax.Request(this.url, {
            method: 'get',
            parameters: Object.extend({ query: query }, this.options.params()),
            onSuccess: function (transport) {
                var answer = transport.responseText.evalJSON();
                // an answer to an older query is dropped
                if (answer.query == $F(this.input)) {
                    this.show(answer.suggestions || []);
                }
            }.bind(this)
        });
    },

    show: function (suggestions) {
        this.list.update();
        suggestions.each(function (item) {
            var text = item.completeText.escapeHTML();
            var li = new Element('li').update(item.prefix ? item.prefix.escapeHTML() + ' ' + text : text);
            li.observe('mousedown', function () {
                this.input.value = item.completeText;
                this.list.hide();
                this.onSelect(item);
            }.bind(this));
            this.list.insert(li);
        }, this);
        if (suggestions.length > 0) {
            this.list.show();
        } else {
            this.list.hide();
        }
    }
});
