// Turns the arguments object of an operation function into an array.
function toArr(args) {
    var res = [];
    for (var i = 0; i < args.length; i++) {
        res.push(args[i]);
    }
    return res;
}
