<Form>
	<Parameter name="year" value="2026"/>
	<Parameter name="next" value="=$year+1"/>
	<Parameter name="label" value="=$next*2"/>
	<ElementCaseEditor name="report0">
		<C c="0" r="0" value="Total"/>
		<C c="1" r="0" value="=$next*2" expand="ROW"/>
	</ElementCaseEditor>
</Form>
