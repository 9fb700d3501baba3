// URL rules of the dornerix security module: url(pattern, rule); the first matching pattern decides.
// Rules: allow(), login(), guest(), roles('a', ...), anyRole('a', ...), and(...), or(...), check('rule', args...).
url('/admin/**', roles('admin'));
