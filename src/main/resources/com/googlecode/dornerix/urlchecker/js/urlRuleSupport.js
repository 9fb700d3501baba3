// URL rules of security.conf.js: url('/admin/**', roles('admin')) adds one rule; the first matching rule wins.
var urls = { mapping : [] };

function url(pattern, rule) {
    urls.mapping.push({ 'url' : pattern, 'rule' : rule });
}
