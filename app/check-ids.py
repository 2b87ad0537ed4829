"""Fails the build when a resource id that the first commit spells out as a constant differs from
the id aapt gave that resource: each such resource needs its pin in res/values/public.xml."""
import re
import sys

root, r_java = sys.argv[1], sys.argv[2]
ID_CLASSES = ['app/tracking/ResourceIds.java', 'app/resources/StringIds.java',
              'app/resources/strings/StringResourceIds.java', 'app/resources/IntegerIds.java',
              'app/resources/DrawableIds.java', 'levelup/resources/BoolResources.java',
              'levelup/resources/library/LibraryBoolResources.java',
              'levelup/resources/library/LibraryStringResources.java',
              'levelup/resources/ScannerColorResources.java', 'levelup/resources/StringResources.java',
              'd/m/a/beacon/BoolResources.java']
TYPES = {0x7f11: 'string', 0x7f08: 'drawable', 0x7f05: 'bool', 0x7f03: 'array'}

given = {}
for path in ID_CLASSES:
    source = open(f'{root}/src/main/java/{path}').read()
    for name, value in re.findall(r'(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d{9,});', source):
        value = int(value, 0)
        given[(TYPES[value >> 16], name)] = value

linked = {}
kind = None
for line in open(r_java):
    match = re.match(r'\s*public static final class (\w+)', line)
    if match:
        kind = match.group(1)
    match = re.match(r'\s*public static final int (\w+)=(0x[0-9a-f]+);', line)
    if match:
        linked[(kind, match.group(1))] = int(match.group(2), 16)

wrong = [f'    <public type="{kind}" name="{name}" id="{value:#010x}" />'
         for (kind, name), value in sorted(given.items())
         if (kind, name) in linked and linked[(kind, name)] != value]
if wrong:
    sys.exit('Add these pins to src/main/res/values/public.xml:\n' + '\n'.join(wrong))
