// The link converter: the fields of a link's query are the page type fields of the screen it opens.
function genjson(link) {
    var fields = {};
    var query = link.indexOf('?') < 0 ? '' : link.substring(link.indexOf('?') + 1);
    query.split('&').forEach(function (pair) {
        var at = pair.indexOf('=');
        if (at > 0) {
            fields[decodeURIComponent(pair.substring(0, at))] = decodeURIComponent(pair.substring(at + 1).replace(/\+/g, ' '));
        }
    });
    // A search's link (search?q=words) opens the search listing of its words.
    if (/\/search$/.test(link.split('?')[0]) && fields.q) {
        fields = {pagetype: 'search', searchstring: fields.q};
    }
    return JSON.stringify({appurl: [fields]});
}

var Deeplinking = genjson;
