#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml so that aapt gives each resource written under
src/main/res the id that the committed R.java gives it (R.java stays the R class the code compiles against).
Run from the project's root; the build runs it before aapt, whose scratch folder it also makes."""
import glob, os, re

RES = "src/main/res"
R_JAVA = "src/main/java/jp/co/draderel/jbcs22/R.java"
VALUE_TAGS = {"string": "string", "color": "color", "bool": "bool", "dimen": "dimen", "integer": "integer",
              "array": "array", "string-array": "array", "integer-array": "array", "style": "style", "attr": "attr"}

ids, kind = {}, None
for line in open(R_JAVA, encoding="utf-8"):
    m = re.search(r"class (\w+) \{", line)
    if m:
        kind = m.group(1)
    m = re.search(r"int (\w+)=(0x7f[0-9a-f]{6});", line)
    if m and kind != "styleable":
        ids[(kind, m.group(1))] = m.group(2)

written, new_ids = set(), set()
for path in sorted(glob.glob(RES + "/*/*")):
    folder, name = path.split("/")[-2:]
    text = open(path, encoding="utf-8", errors="replace").read() if path.endswith(".xml") else ""
    new_ids.update(re.findall(r'"@\+id/(\w+)"', text))
    if folder.startswith("values"):
        if name in ("public.xml", "ids.xml"):
            continue
        for tag, res_name in re.findall(r'<([\w-]+)\s[^>]*?name="([\w.]+)"', text):
            if tag in VALUE_TAGS:
                written.add((VALUE_TAGS[tag], res_name))
    else:
        written.add((folder.split("-")[0], name.split(".")[0]))
written.update(("id", i) for i in new_ids)
os.makedirs("target/aapt-r", exist_ok=True)

pinned = sorted((k, n) for k, n in written if (k, n.replace(".", "_")) in ids)
with open(RES + "/values/public.xml", "w", encoding="utf-8") as out:
    out.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- Written by tools/pin_resources.py. -->\n<resources>\n")
    for k, n in pinned:
        out.write('    <public type="%s" name="%s" id="%s"/>\n' % (k, n, ids[(k, n.replace(".", "_"))]))
    out.write("</resources>\n")
with open(RES + "/values/ids.xml", "w", encoding="utf-8") as out:
    out.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- Written by tools/pin_resources.py. -->\n<resources>\n")
    for n in sorted(new_ids):
        out.write('    <item type="id" name="%s"/>\n' % n)
    out.write("</resources>\n")
