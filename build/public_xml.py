#!/usr/bin/env python3
"""Writes <res>/values/public.xml: defines the ids that layouts name and pins every resource that <res> defines to its fixed id in the
app's resource tables, ResourceIds.java and photoflair/Resources2.java. aapt then gives R the
same values that the code reads from those tables.

Usage: python3 build/public_xml.py <res dir>
"""
import os, re, sys
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TABLES = ['src/main/java/com/dradetia/core/ResourceIds.java',
          'src/main/java/com/dradetia/photoflair/Resources2.java']
# nested class of a table -> resource type
TYPES = {'Layout': 'layout', 'Layouts': 'layout', 'Id': 'id', 'Ids': 'id', 'String': 'string',
         'Strings': 'string', 'Projection': 'array', 'Drawable2': 'drawable', 'Drawables': 'drawable',
         'Color2': 'color', 'Dimen': 'dimen', 'Style': 'style', 'Raw': 'raw', 'Xml': 'xml',
         'Plurals': 'plurals', 'Integer': 'integer', 'Bool': 'bool', 'Attr': 'attr', 'Anim': 'anim',
         'Animations': 'anim'}
VALUE_TAGS = {'string': 'string', 'string-array': 'array', 'array': 'array', 'integer-array': 'array',
              'plurals': 'plurals', 'color': 'color', 'dimen': 'dimen', 'bool': 'bool',
              'integer': 'integer', 'style': 'style', 'attr': 'attr'}


def table():
    ids = {}
    for path in TABLES:
        cls = None
        for line in open(os.path.join(ROOT, path), encoding='utf-8'):
            m = re.match(r'\s*public static final class (\w+)', line)
            if m:
                cls = TYPES.get(m.group(1))
                continue
            m = re.match(r'\s*public static int (\w+) = (-?\d+);', line)
            if m and cls:
                ids.setdefault((cls, m.group(1)), int(m.group(2)) & 0xffffffff)
    return ids


def defined(res):
    found, in_values = set(), set()
    for folder in sorted(os.listdir(res)):
        kind = folder.split('-')[0]
        for name in sorted(os.listdir(os.path.join(res, folder))):
            path = os.path.join(res, folder, name)
            if kind == 'values':
                if name == 'public.xml':
                    continue
                root = ET.parse(path).getroot()
                # enum and flag values of attributes are ids too
                found.update(('id', e.get('name')) for e in root.iter() if e.tag in ('enum', 'flag'))
                found.update(('attr', a.get('name')) for d in root.iter('declare-styleable') for a in d
                             if a.tag == 'attr' and ':' not in a.get('name'))
                for el in root:
                    t = el.get('type') if el.tag == 'item' else VALUE_TAGS.get(el.tag)
                    if t:
                        found.add((t, el.get('name')))
                        in_values.add((t, el.get('name')))
                continue
            found.add((kind, name.split('.')[0]))
            if name.endswith('.xml'):
                found.update(('id', i) for i in re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()))
    return found, in_values


def main(res):
    ids = table()
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<!-- Written by build/public_xml.py -->', '<resources>']
    found, in_values = defined(res)
    for t, name in sorted(found):
        key = (t, name.replace('.', '_'))
        if t == 'id' and (t, name) not in in_values:
            # aapt wants a public id defined in values too, not only by @+id in a layout
            lines.append('\t<item type="id" name="%s"/>' % name)
        if key in ids:
            lines.append('\t<public type="%s" name="%s" id="0x%08x"/>' % (t, name, ids[key]))
    lines.append('</resources>')
    with open(os.path.join(res, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
        f.write('\n'.join(lines) + '\n')


if __name__ == '__main__':
    main(sys.argv[1])
