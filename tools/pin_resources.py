#!/usr/bin/env python3
"""Writes values/public.xml (and ids.xml) pinning every resource under res/ to the value R.java gives it.

Usage: pin_resources.py R.java res-dir out-dir   (aapt then reads out-dir beside res-dir)
"""
import os
import re
import sys
import xml.etree.ElementTree as ET

r_java, res_dir, out_dir = sys.argv[1:4]

r_values = {}
cls = None
for line in open(r_java, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        cls = m.group(1)
        continue
    m = re.search(r'int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+)\s*;', line)
    if m and cls != 'styleable':
        r_values[(cls, m.group(1))] = m.group(2)

VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'array': 'array',
              'string-array': 'array', 'integer-array': 'array', 'integer': 'integer', 'bool': 'bool',
              'attr': 'attr', 'plurals': 'plurals'}
found = set()
used_ids = set()
for folder in sorted(os.listdir(res_dir)):
    kind = folder.split('-')[0]
    path = os.path.join(res_dir, folder)
    for name in sorted(os.listdir(path)):
        file = os.path.join(path, name)
        if kind != 'values':
            found.add((kind, name.split('.')[0]))
            if name.endswith('.xml'):
                used_ids.update(re.findall(r'@\+id/(\w+)', open(file, encoding='utf-8').read()))
            continue
        if name in ('public.xml',):
            continue
        for el in ET.parse(file).getroot().iter():
            if el.tag in VALUE_TAGS and el.get('name'):
                found.add((VALUE_TAGS[el.tag], el.get('name').split(':')[-1]))
            elif el.tag == 'item' and el.get('type') and el.get('name'):
                found.add((el.get('type'), el.get('name')))
found.update(('id', i) for i in used_ids)

os.makedirs(os.path.join(out_dir, 'values'), exist_ok=True)
with open(os.path.join(out_dir, 'values', 'public.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, name in sorted(found):
        value = r_values.get((kind, name))
        if value is None:
            sys.exit('pin_resources: %s/%s is in res/ but not in R.java' % (kind, name))
        out.write('    <public type="%s" name="%s" id="%s"/>\n' % (kind, name, value))
    out.write('</resources>\n')
with open(os.path.join(out_dir, 'values', 'ids.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, name in sorted(found):
        if kind == 'id':
            out.write('    <item type="id" name="%s"/>\n' % name)
    out.write('</resources>\n')
